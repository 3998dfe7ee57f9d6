/*
 * Shows the home screen's recent-chat list: getData reads the chat database into dataChats, and
 * RecentChatAdapter renders those rows in a RecyclerView. A long press opens a menu that clears a
 * conversation or ends it. A static instance, guarded by the App flag isInstanceValidToDestroy,
 * lets other screens reach the live fragment. onCreate registers the fragment and builds the
 * adapter before onCreateView attaches it, and onViewCreated wires the item and key listeners once
 * ButterKnife has bound the views. onResume reloads the list each time, and the fragment also
 * resends unsent text chats over the XMPP connection and fills the banner pager from BannerManager
 * callbacks.
 */
package com.draritor.ownNgobrol2.fragment.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_NewChat;
import com.draritor.ownNgobrol2.activity.Act_SearchResults;
import com.draritor.ownNgobrol2.adapter.home.RecentChatAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.model.CustomItemAnimator;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.module.belibayarwebview.adapter.BannerPagerAdapter;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BannerModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.ViewPagerIndicator;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallBannerManagerAPI;
import com.draritor.ownNgobrol2.module.general.manager.BannerManager;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.Anim;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class Fragment_Chats extends Fragment implements OnCallBannerManagerAPI{
    public RecentChatAdapter recentChatAdapter;
    public RecyclerView listChats;
    public LinearLayout imgNochat;
    public View rootView;
    private Animation animView;
    /**
     * Static, so it outlives any single fragment; setInstance writes it, and onDestroy clears it
     * only when the App flag says no newer fragment has replaced this one.
     */
    private static Fragment_Chats instance;
    public ArrayList<NgobrolRecentChat> dataChats;
    /**
     * Static; true from onResume until onPause.
     */
    public static boolean isInHome;
    private AlertDialog dialogLogin, dialog;
    /**
     * Replaced as a whole in onCreate by the list the contact database returns.
     */
    private List<String> officialAcountContactList=new ArrayList<String>();

    /**
     * Package-private so Fragment_Chats$$ViewBinder can assign these fields when onCreateView
     * calls ButterKnife.bind, and null them again on unbind.
     */
    @Bind(R.id.rl_root_fragment_chat)
    RelativeLayout parentAnimator;
    @Bind(R.id.dialog_listchat)
    FrameLayout dialogMenuChat;
    @Bind(R.id.dialog_clear_chat)
    LinearLayout lCC;
    @Bind(R.id.dialog_end_chat)
    LinearLayout lEC;

    @Bind(R.id.banner_layout)
    FrameLayout bannerLayout;
    @Bind(R.id.banner_pager)
    ViewPager bannerPager;
    @Bind(R.id.indicator)
    ViewPagerIndicator vpIndicator;
    @Bind(R.id.b_close_image)
    ImageView bCloseImage;
    /**
     * Rebuilt on every banner callback, success or failure.
     */
    private BannerPagerAdapter bannerPagerAdapter;

    public void setInstance(Fragment_Chats chatFragment) {
        // an older instance is still registered: its onDestroy must not clear the new one
        if(instance!=null){
            App.getContext().isInstanceValidToDestroy=false;
        }
        instance=chatFragment;
    }

    public static Fragment_Chats getInstance(){
        return instance;
    }

    public boolean isInHome(){
        return isInHome;
    }

    /**
     * Must run before onCreateView, which hands recentChatAdapter to the RecyclerView. The adapter
     * gets the same dataChats list that getData later clears and refills in place, so reloads need
     * only a notify call, not a new adapter.
     */
    private void init() {
        dataChats=new ArrayList<>();
        recentChatAdapter=new RecentChatAdapter(getActivity(), dataChats);
        animView= AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
    }

    /**
     * Called from onViewCreated, after listChats and the ButterKnife fields exist, because every
     * listener here touches them.
     */
    private void initFunction() {
        ItemClickSupport.addTo(listChats).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The click position indexes dataChats directly, which relies on the adapter rows
                // and the list staying in the same order.
                NgobrolRecentChat recentChat=dataChats.get(position);
                String targetId=recentChat.targetId;
                String roomType=recentChat.roomType;

                // The chat is registered in the database and stored as the current chat id before
                // the room opens.
                App.getContext().dbChat.newChat(targetId);
                Pref.getInstance().setCurrentChatId(targetId);

                switch(roomType){
                    case "chat_group":
                        Intent chatGroup = new Intent(getContext(), Act_Chatroom.class);
                        chatGroup.putExtra("roomtype", "chat_group");
                        // getData stores the unread count as a string, so an unread count of 5
                        // becomes "5" there and parseInt turns it back into 5 for the chat room.
                        chatGroup.putExtra("unread_count", Integer.parseInt(recentChat.getCountNotif()));
                        chatGroup.putExtra("targetId", targetId);
                        startActivityForResult(chatGroup, 1);
                        // Opening a group that is still flagged as new updates its badge state,
                        // then reloads the contacts fragment's group list so that list shows the
                        // change.
                        if (App.getContext().dbGroup.isNewGroup(targetId)) {
                            App.getContext().dbGroup.updateGroupBadgeNew(targetId);
                            Fragment_Contacts.getInstance().loadGroups();
                        }
                        break;
                    case "chat_personal":
                        Intent chatRoom=new Intent(getContext(), Act_Chatroom.class);
                        chatRoom.putExtra("roomtype","chat_personal");
                        chatRoom.putExtra("unread_count",Integer.parseInt(recentChat.getCountNotif()));
                        chatRoom.putExtra("targetId", targetId);
                        startActivityForResult(chatRoom, 1);
                        break;
                    // Any other room type opens nothing; the chat has still been marked current
                    // above.
                    default:
                        break;
                }
            }
        });

        ItemClickSupport.addTo(listChats).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, final int position, View v) {
                // The row and position are captured as finals, and both menu listeners are
                // replaced on every long press, so the menu always acts on the row pressed last.
                final NgobrolRecentChat recentChat=dataChats.get(position);
                dialogMenuChat.setVisibility(View.VISIBLE);
                dialogMenuChat.startAnimation(animView);
                // For a broadcast user the end-chat option is hidden, so only clearing is offered.
                if(App.getContext().dbUserBroadcast.isUserBroadcast(recentChat.targetId)){
                    lEC.setVisibility(View.GONE);
                }else{
                    lEC.setVisibility(View.VISIBLE);
                }
                lCC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (recentChat.targetId == null) {
                            Toast.makeText(getActivity(), "please try again", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Clearing keeps the row in the list: the home activity recounts unread
                        // chats, then updateListChats reloads the data and redraws just this
                        // position.
                        App.getContext().dbChat.clearChat(recentChat.targetId);
                        Act_Home mainMenu = Act_Home.getInstance();
                        if (mainMenu == null)
                            return;
                        mainMenu.getUnreadChat();
                        updateListChats(position);
                        onHideDialogMenu();
                    }
                });

                lEC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (recentChat.targetId == null) {
                            Toast.makeText(getActivity(), "please try again", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Ending a chat removes the row locally instead of reloading from the
                        // database.
                        App.getContext().dbChat.clearChat(recentChat.targetId);
                        App.getContext().dbChat.endChat(recentChat.targetId);
                        dataChats.remove(position);
                        recentChatAdapter.notifyItemRemoved(position);
                        // When the removed row was the last one, the new last row is redrawn:
                        // removing position 3 of 4 rows leaves a count of 3, which equals the
                        // position, so row 2 is refreshed.
                        if (position != 0 && position == recentChatAdapter.getItemCount()) {
                            recentChatAdapter.notifyItemChanged(position - 1);
                        }
                        // The empty-list placeholder tracks the list size after the removal.
                        if (dataChats.size() > 0)
                            imgNochat.setVisibility(View.GONE);
                        else
                            imgNochat.setVisibility(View.VISIBLE);
                        Act_Home mainMenu = Act_Home.getInstance();
                        if (mainMenu == null)
                            return;
                        mainMenu.getUnreadChat();
                        onHideDialogMenu();
                    }
                });
                return true;
            }
        });

        // The backdrop is darkened only once the slide-in finishes; onHideDialogMenu resets it to
        // transparent.
        animView.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialogMenuChat.setBackgroundResource(R.color.transparent_dark_25);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @OnClick(R.id.btn_newchat)
    void newChat(){
        getActivity().startActivity(new Intent(getActivity(), Act_NewChat.class));
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    @OnClick(R.id.dialog_listchat)
    void onHideDialogMenu(){
        dialogMenuChat.setBackgroundResource(R.color.transparent);
        dialogMenuChat.setVisibility(View.GONE);
        dialogMenuChat.setAnimation(Anim.slideOutBottom(getContext()));
    }

    /**
     * Reloads dataChats from the recent-chat cursor. Each row carries the unread count for its
     * target, and rows with null content are skipped. The method does not notify the adapter;
     * getListChat and updateListChats do that. Any exception is logged and swallowed, and the
     * finally block closes the cursor if an exception left it open.
     */
    private void getData(){
        Cursor cursor=null;
        try{
            cursor=App.getContext().dbChat.getRecentChat();
            if (cursor!=null){
                // The list is cleared in place rather than replaced, because the adapter holds
                // this exact list.
                if (dataChats.size()>0){
                    dataChats.clear();
                }
                while (cursor.moveToNext()){
                    String targetid=cursor.getString(cursor.getColumnIndex("id"));
                    String memberid=cursor.getString(cursor.getColumnIndex("memberid"));
                    String roomtype=cursor.getString(cursor.getColumnIndex("roomtype"));
                    String type=cursor.getString(cursor.getColumnIndex("type"));
                    String content=cursor.getString(cursor.getColumnIndex("content"));
                    String timestamp=cursor.getString(cursor.getColumnIndex("timestamp"));

                    if(content!=null){
                        int countNotif=App.getContext().dbChat.getUnreadChat(targetid);
                        NgobrolRecentChat recentChat=new NgobrolRecentChat(targetid,memberid,roomtype,type,content,timestamp);
                        recentChat.setCountNotif(""+countNotif);
                        dataChats.add(recentChat);
                    }
                }
                cursor.close();
                // With no rows, the placeholder is shown, and the home tab badge and launcher
                // badge count are cleared as well.
                if (dataChats.size() > 0)
                    imgNochat.setVisibility(View.GONE);
                else {
                    imgNochat.setVisibility(View.VISIBLE);
                    Act_Home mainMenu = Act_Home.getInstance();
                    // This return is inside the try block, so the finally block still runs, and
                    // finds the cursor already closed.
                    if (mainMenu == null)
                        return;
                    mainMenu.badge_Chats.setVisibility(View.GONE);
                    ShortcutBadger.removeCount(mainMenu);
                }
            }
        }catch (Exception e){
            Log.d(AppController.TAG,"getData",e);
        }finally{
            if (cursor!=null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * A full refresh, used when the row positions may all have changed.
     */
    private void notifyData(){
        recentChatAdapter.notifyDataSetChanged();
        listChats.invalidate();
    }

    public void getListChat(){
        getData();
        notifyData();
    }

    /**
     * The whole list is always reloaded, but a position other than -1 redraws only that row. A
     * position of -1, the not-found result of getPositionOfPhone, falls back to a full refresh.
     */
    public void updateListChats(int position){
        getData();
        if (position != -1)
            recentChatAdapter.notifyItemChanged(position);
        else
            notifyData();
    }

    /**
     * Returns true for every item, including ids not handled here, so the selection is treated as
     * consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)	{
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId())	{
            case R.id.action_newchat:
                newChat();
                break;
            case R.id.action_search:
                startActivity(new Intent(getActivity(), Act_SearchResults.class));
                getActivity().overridePendingTransition(0, 0);
                break;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        // Needed for this fragment to receive the action bar items in onOptionsItemSelected.
        setHasOptionsMenu(true);
        // Registration happens before init, so getInstance can return this fragment even before
        // its adapter exists.
        setInstance(this);
        init();
        if(officialAcountContactList.size()>0)
            officialAcountContactList.clear();
        officialAcountContactList=App.getContext().dbContact.getOfficialAccountContact();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){
        rootView=inflater.inflate(R.layout.fragment_chats, container, false);
        // Binding must come before the bannerLayout call below; the list and the placeholder are
        // looked up by hand rather than bound.
        ButterKnife.bind(this, rootView);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        listChats=(RecyclerView)rootView.findViewById(R.id.list_contact);
        listChats.setLayoutManager(layoutManager);
        listChats.setHasFixedSize(true);
        // The adapter from init is attached here, so init has to have run in onCreate.
        listChats.setAdapter(recentChatAdapter);
        listChats.setItemAnimator(new CustomItemAnimator());
        imgNochat=(LinearLayout)rootView.findViewById(R.id.nochat);
        // The banner area starts hidden; the banner callbacks fill the pager but never change this
        // visibility.
        bannerLayout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back key is consumed only while the chat menu is visible, and then it just hides the
        // menu. Every other key passes on.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    if (dialogMenuChat.getVisibility() == View.VISIBLE){
                        onHideDialogMenu();
                        return true;
                    }
                }
                return false;
            }
        });
        initFunction();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisible()) {
            if (!isVisibleToUser) {
                Act_Home instance = Act_Home.getInstance();
                if (instance == null)
                    return;
                instance.getTabLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        isInHome=true;
        // The adapter's motion state is reset before the list reloads, so the rows redraw from a
        // fresh state on each return.
        recentChatAdapter.resetVariablesForStartMotion();
        getListChat();
    }

    @Override
    public void onPause(){
        super.onPause();
        isInHome=false;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(App.getContext().isInstanceValidToDestroy){
            instance=null;
        }else{
            App.getContext().isInstanceValidToDestroy=true;
        }
        ButterKnife.unbind(this);
    }

    /**
     * A linear scan that returns the first row whose targetId equals the given id, or -1 when none
     * matches.
     */
    public int getPositionOfPhone(String phone){
        for(int i=0;i<dataChats.size();i++){
            if(dataChats.get(i).targetId.equals(phone)){
                return i;
            }
        }
        return -1;
    }

    /**
     * The adapter's typing state for one row is changed, then only that row is redrawn; the
     * position is expected to come from getPositionOfPhone.
     */
    public void unshowTypingStatusInList(int position){
        recentChatAdapter.switchToNotTypingStatus(position);
        recentChatAdapter.notifyItemChanged(position);
    }

    public void showTypingStatusInList(int position){
        recentChatAdapter.switchToTypingStatus(position);
        recentChatAdapter.notifyItemChanged(position);
    }

    /**
     * Only targets currently present in dataChats are checked, so unsent chats of conversations
     * missing from the list are not resent here.
     */
    public void resentUnsentChat() {
        for (NgobrolRecentChat recentChat : dataChats) {
            ArrayList<NgobrolChat> listChat = App.getContext().dbChat.getUnsentChat(recentChat.targetId);
            if (listChat.size() > 0) {
                resendChats(listChat);
            }
        }
    }
    /**
     * A non-null memberId marks a group chat. Only chats of type "txt" are sent again; other types
     * are only logged. cekTimestamp gathers each chat's string form into one log line.
     */
    private void resendChats(List<NgobrolChat> listChats) {
        String cekTimestamp = "";
        for (NgobrolChat chat : listChats) {
            cekTimestamp += chat + ", ";
            if (chat.memberId != null) {
                Log.d(AppController.TAG,"resend chat GROUPCHAT!");
            } else {
                Log.d(AppController.TAG,"resend chat BIASA!");
            }
            if(chat.typeChat.equals("txt")){
                resendChatToTarget(chat.targetId,chat.content,chat.timestamp,chat.memberId != null);
            }
        }
        Log.d(AppController.TAG,"print list : " + cekTimestamp);
    }

    /**
     * Routes the message to the group or the personal sender according to the flag that
     * resendChats derives from memberId.
     */
    public void resendChatToTarget(String targetId,String chatContent,String timestamp,boolean isGroupChat){
        if(isGroupChat){
            resendChatToGroup(targetId,chatContent,timestamp);
        }else{
            resendChatToContact(targetId,chatContent,timestamp);
        }
    }

    /**
     * Addresses the group service name, puts the group id in the message ID slot and passes the
     * timestamp separately. Returns false when no XMPP core exists; otherwise it returns the
     * result of sendGroupMessage.
     */
    public boolean resendChatToGroup(String targetId,String chatContent,String timestamp) {
        NgobrolMessage message = new NgobrolMessage();
        message.setSender(XmppCore.getUsername());
        message.setReceiver(ConfigCore.GROUP_SERVICENAME);
        message.setMessagesType("groupchat");
        message.setMessagesID(targetId);
        message.setMessages(chatContent);
        boolean isSend=false;
        if (XmppService.xmppCore != null) {
            isSend = XmppService.xmppCore.sendGroupMessage(message, timestamp);
            return isSend;
        }
        return isSend;
    }

    /**
     * Uses the original timestamp as the message ID. When no XMPP core exists, nothing is sent,
     * and the caller is not told either way.
     */
    public void resendChatToContact(String targetId,String chatContent,String timestamp){
        NgobrolMessage message = new NgobrolMessage();
        message.setSender(XmppCore.getUsername());
        message.setReceiver(targetId);
        message.setMessagesType("chat");
        message.setMessagesID(timestamp);
        message.setMessages(chatContent);
        if (XmppService.xmppCore != null) {
            XmppService.xmppCore.sendMessage(message);
        }
    }

    /**
     * Built only while dialogLogin is null, so the alert appears at most once per fragment. It
     * cannot be cancelled, and OK dismisses it and logs out through the home activity when that
     * activity exists.
     */
    public void showLoginAlert() {
        if (dialogLogin == null) {
            dialogLogin = new AlertDialog.Builder(getActivity()).setCancelable(false).setTitle("Alert")
                    .setMessage("Nomor ini sudah login di device lain, aplikasi ini akan logout secara otomatis")
                    .setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (Act_Home.getInstance() != null)
                                Act_Home.getInstance().doLogout();
                        }
                    }).show();
        }
    }

    private void callBannerAPI() {
        BannerManager bannerManager = new BannerManager(this);
        bannerManager.callBanner();
    }

    @Override
    public void onCallBannerManagerAPISuccess(List<BannerModel> listBanner) {
        // The adapter receives parentAnimator as its container view. The indicator is then tied to
        // the pager and starts sliding the banners automatically.
        bannerPagerAdapter = new BannerPagerAdapter(getContext(), getActivity(), parentAnimator, listBanner);
        bannerPager.setAdapter(bannerPagerAdapter);
        vpIndicator.setPager(bannerPager);
        vpIndicator.automaticSlideBanner(bannerPagerAdapter, bannerPager);
    }

    @Override
    public void onCallBannerManagerAPIFailed(String message) {
        List<BannerModel> mListBanner = new ArrayList<>();
        BannerModel model = new BannerModel();
        model.setUrlBanner("noUri");
        model.setUrlDetailBanner("noDetail");
        mListBanner.add(model);
        bannerPagerAdapter = new BannerPagerAdapter(getContext(), getActivity(), parentAnimator, mListBanner);
        bannerPager.setAdapter(bannerPagerAdapter);
        vpIndicator.setPager(bannerPager);
        vpIndicator.automaticSlideBanner(bannerPagerAdapter, bannerPager);
    }
}
