/*
 * A search screen that filters the local groups, contacts and chat messages as the user types into
 * the toolbar SearchView, and shows each kind in its own collapsible section. onCreate binds the
 * views, and init builds three lists, each shared with the adapter that displays it, and wires the
 * section toggles and item clicks. Every non-empty text change calls queryFilter. That method
 * cancels any running search and starts a new AsyncTask, which reads the databases on a background
 * thread into its own lists and copies them into the shared lists on the UI thread. Tapping a
 * result records it as the current chat, updates the chat tables, opens Act_Chatroom and closes
 * this screen.
 */
package com.draritor.ownNgobrol2.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.home.ContactAdapter;
import com.draritor.ownNgobrol2.adapter.home.GroupAdapter;
import com.draritor.ownNgobrol2.adapter.home.RecentChatAdapter;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.model.Group;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.ArrayList;

/**
 * The screen is entered with a search intent, and the SearchView here also reports its submits
 * back to it. Results appear in three sections (groups, contacts, chat messages), each with a
 * header, a count and a list.
 */
public class Act_SearchResults extends Act_Base {

    final private String TAG = "LogX " + Act_SearchResults.class.getSimpleName();

    /**
     * The bound fields are filled by ButterKnife.bind in onCreate and nulled by ButterKnife.unbind
     * in onDestroy, so they are usable only between those two calls.
     */
    @Bind(R.id.toolbarInSearchAct)          Toolbar toolbar;

    @Bind(R.id.list_search_group)           LinearLayout titleListSearchGroup;
    @Bind(R.id.list_search_contact)         LinearLayout titleListSearchContact;
    @Bind(R.id.list_search_chat)            LinearLayout titleListSearchChat;
    @Bind(R.id.group_listview)              RecyclerView groupListView;
    @Bind(R.id.contact_listview)            RecyclerView contactListView;
    @Bind(R.id.chat_listview)               RecyclerView chatListView;
    @Bind(R.id.line_divider_group_with_contact) View groupWithContactDivider;
    @Bind(R.id.line_divider_contact_with_chat) View contactWithChatDivider;
    @Bind(R.id.group_count)                 TextView filteredGroupCount;
    @Bind(R.id.contact_count)               TextView filteredContactCount;
    @Bind(R.id.chat_count)                  TextView filteredChatCount;
    @Bind(R.id.header_group_list)           RelativeLayout headerGroupList;
    @Bind(R.id.header_contact_list)         RelativeLayout headerContactList;
    @Bind(R.id.header_chat_list)            RelativeLayout  headerChatList;
    @Bind(R.id.group_arrow)                 ImageView       groupArrow;
    @Bind(R.id.contact_arrow)               ImageView       contactArrow;
    @Bind(R.id.chat_arrow)                  ImageView       chatArrow;

    /**
     * Each adapter is built once in init over the list field of the same kind, and never over a
     * copy. Search results therefore reach the screen by changing those lists in place and then
     * calling notifyDataSetChanged.
     */
    private GroupAdapter groupAdapter;
    private ContactAdapter contactAdapter;
    private RecentChatAdapter chatAdapter;

    private SearchView searchView;
    private ArrayList<Group> groups;
    private ArrayList<Contact> contacts;
    private ArrayList<NgobrolRecentChat> chats;

    /**
     * Holds the only search that is allowed to run. Any new query, an emptied query or onDestroy
     * cancels it first and sets it to null.
     */
    private AsyncTask<Void,Void,Void> queryTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        // Views must be bound before setSupportActionBar and init read the fields. handleIntent
        // runs before init, so it must not touch the lists or adapters, which are still null at
        // that point.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        handleIntent(getIntent());
        init();
    }

    /**
     * Creates the three backing lists and their adapters, then sets up the three RecyclerViews and
     * the click handling. It has to run before any search, because queryFilter and the click
     * listeners index into these lists.
     */
    private void init() {
        groups = new ArrayList<Group>();
        contacts = new ArrayList<Contact>();
        chats = new ArrayList<NgobrolRecentChat>();

        groupAdapter = new GroupAdapter(this,groups);
        contactAdapter = new ContactAdapter(this,contacts,true);
        chatAdapter = new RecentChatAdapter(this,chats);

        //setup views
        groupListView.setAdapter(groupAdapter);
        // Groups scroll sideways in a single row, while contacts and chats use vertical lists.
        groupListView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        groupListView.setHasFixedSize(true);
        // Nested scrolling is turned off on each list so the three lists do not take over scroll
        // gestures from the screen that stacks them.
        groupListView.setNestedScrollingEnabled(false);

        contactListView.setAdapter(contactAdapter);
        contactListView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        contactListView.setHasFixedSize(true);
        contactListView.setNestedScrollingEnabled(false);

        chatListView.setAdapter(chatAdapter);
        chatListView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        chatListView.setHasFixedSize(true);
        chatListView.setNestedScrollingEnabled(false);

        // Each header toggles its list between VISIBLE and GONE. The arrow turns to 180° when the
        // list collapses and back to 0° when it expands, over 100 ms. The other two headers below
        // follow the same pattern.
        headerGroupList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(groupListView.getVisibility() == View.VISIBLE){
                    groupListView.setVisibility(View.GONE);

                    groupArrow.animate().rotation(180).setDuration(100).start();
                }else{
                    groupListView.setVisibility(View.VISIBLE);

                    groupArrow.animate().rotation(0).setDuration(100).start();
                }
            }
        });

        headerContactList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(contactListView.getVisibility() == View.VISIBLE){
                    contactListView.setVisibility(View.GONE);

                    contactArrow.animate().rotation(180).setDuration(100).start();
                }else{
                    contactListView.setVisibility(View.VISIBLE);

                    contactArrow.animate().rotation(0).setDuration(100).start();
                }
            }
        });

        headerChatList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chatListView.getVisibility() == View.VISIBLE){
                    chatListView.setVisibility(View.GONE);

                    chatArrow.animate().rotation(180).setDuration(100).start();
                }else{
                    chatListView.setVisibility(View.VISIBLE);

                    chatArrow.animate().rotation(0).setDuration(100).start();
                }
            }
        });

        //setup onItemClickListener
        ItemClickSupport.addTo(groupListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // The click position indexes straight into `groups`, which is the same list the
                // group adapter displays, so the position and the list entry always match.
                String groupId = groups.get(position).getId();

                //set current chat id
                Pref.getInstance().setCurrentChatId(groupId);

                //insert to chats
                App.getContext().dbChat.newChat(groupId);

                //insert to table recent
                App.getContext().dbChat.recentChat(groupId);

                Intent iChatOne = new Intent(Act_SearchResults.this,Act_Chatroom.class);
                iChatOne.putExtra("roomtype","chat_group");
                iChatOne.putExtra("targetId",groupId);
                startActivity(iChatOne);

                //close activitySearchResults
                Act_SearchResults.this.finish();
            }
        });

        ItemClickSupport.addTo(contactListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // For a contact the phone number is used as the chat id, and the chatroom is
                // opened with roomtype "chat_personal".
                String phone = contacts.get(position).getPhone();

                //set current chat id
                Pref.getInstance().setCurrentChatId(phone);

                //insert to chats
                App.getContext().dbChat.newChat(phone);

                //insert to table recent
                App.getContext().dbChat.recentChat(phone);

                Intent iChatOne = new Intent(Act_SearchResults.this, Act_Chatroom.class);
                iChatOne.putExtra("roomtype", "chat_personal");
                iChatOne.putExtra("targetId",phone);
                startActivity(iChatOne);

                //close activitySearchResults
                Act_SearchResults.this.finish();

                // Check if no view has focus:
                View view2 = Act_SearchResults.this.getCurrentFocus();
                // Once the activity is finishing, the soft keyboard is hidden if a view still has
                // focus. The null check covers the case where nothing is focused.
                if (view2 != null) {
                    InputMethodManager imm = (InputMethodManager) Act_SearchResults.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
            }
        });

        ItemClickSupport.addTo(chatListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // A chat row with a non-null memberId is treated as a group chat, which is the
                // same rule doInBackground uses when it builds the row. For example, a message
                // with memberId "x" opens with "chat_group", and one with memberId null opens with
                // "chat_personal".
                boolean isGroup = false;
                if(chats.get(position).memberId !=null){
                    isGroup = true;
                }
                NgobrolRecentChat chat = chats.get(position);
                String targetId = chat.targetId;
                String content = chat.content;
                String timestamp = chat.timestamp;

                //set current chat id
                Pref.getInstance().setCurrentChatId(targetId);

                //insert to chats
                App.getContext().dbChat.newChat(targetId);

                //insert to table recent
                App.getContext().dbChat.recentChat(targetId);

                Intent iChatOne = new Intent(Act_SearchResults.this,Act_Chatroom.class);
                iChatOne.putExtra("roomtype",(isGroup)?"chat_group":"chat_personal");
                // Only a click on a chat result sends the matched message's content and timestamp,
                // as well as the target id, to Act_Chatroom.
                iChatOne.putExtra("searchChatContent",content); //for search chat only
                iChatOne.putExtra("searchChatTimestamp",timestamp); //for search chat only
                iChatOne.putExtra("targetId",targetId);
                startActivity(iChatOne);

                //close activitySearchResults
                Act_SearchResults.this.finish();
            }
        });
    }

    /**
     * A search intent that arrives while this activity is already the receiver goes through the
     * same handling as the intent that created it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only ACTION_SEARCH intents are handled. Their query text goes to showResults, and any other
     * intent action is ignored.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            Toast.makeText(this,"handle intent for action search",Toast.LENGTH_SHORT).show();

            String query = intent.getStringExtra(SearchManager.QUERY);
            showResults(query);
        }
    }

    /**
     * Shows the query in a toast. The result lists themselves are filled by queryFilter, which the
     * SearchView text listener calls.
     */
    private void showResults(String text){
        Toast.makeText(this,"query : "+text,Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_results, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // Get the SearchView and set the searchable configuration
        final MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        // The search field opens expanded and stretches to the full display width, so it fills the
        // toolbar.
        searchView.setIconified(false); //search view dibuka dulu
        searchView.setMaxWidth(DimensionUtils.getDisplay(this).x);

        searchView.onActionViewExpanded();
        searchView.requestFocus();

        //set keyboard to be force appear
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is forced open so the user can type right away without tapping the field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String text) {
                //after text input
                if(text.length()!=0) {
                    queryFilter(text);
                }else{
                    if(queryTask!=null) {
                        queryTask.cancel(true);
                        queryTask = null;
                    }

                    groups.clear();
                    contacts.clear();
                    chats.clear();
                    groupAdapter.notifyDataSetChanged();
                    contactAdapter.notifyDataSetChanged();
                    chatAdapter.notifyDataSetChanged();

                    titleListSearchGroup.setVisibility(View.GONE);
                    titleListSearchContact.setVisibility(View.GONE);
                    titleListSearchChat.setVisibility(View.GONE);
                }
                return true;
            }
        });
        return true;
    }

    /**
     * Called on the UI thread, from the text listener or from onResume. The section titles are
     * hidden at once and shown again only in onPostExecute for the sections that have results.
     */
    void queryFilter(final String query){

        titleListSearchGroup.setVisibility(View.GONE);
        titleListSearchContact.setVisibility(View.GONE);
        titleListSearchChat.setVisibility(View.GONE);

        // A cancelled AsyncTask does not get onPostExecute, so an older, slower search can never
        // overwrite the results of the newest query.
        if (queryTask != null) {
            queryTask.cancel(true);
            queryTask = null;
        }

        queryTask = new AsyncTask<Void,Void,Void>(){

            // Results are collected into lists that belong to this task only, so the background
            // thread never changes a list an adapter is showing.
            private final ArrayList<Group> foundGroups = new ArrayList<Group>();
            private final ArrayList<Contact> foundContacts = new ArrayList<Contact>();
            private final ArrayList<NgobrolRecentChat> foundChats = new ArrayList<NgobrolRecentChat>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Runs on the UI thread, so the lists are emptied while the background query
                // collects its results separately.
                groups.clear();
                contacts.clear();
                chats.clear();
                groupAdapter.notifyDataSetChanged();
                contactAdapter.notifyDataSetChanged();
                chatAdapter.notifyDataSetChanged();
            }

            @Override
            protected Void doInBackground(Void... params) {

                //query for searched group
                Cursor CGroup = App.getContext().dbGroup.getGroupsWithQuery(query);
                // Every cursor loop checks isCancelled, so a replaced search stops early. Before
                // returning it drops what it collected and closes the open cursor.
                while (CGroup.moveToNext()){
                    if (isCancelled()){
                        foundGroups.clear();
                        CGroup.close();
                        return null;
                    }
                    String groupId = CGroup.getString(CGroup.getColumnIndex("g_id"));
                    String groupName = CGroup.getString(CGroup.getColumnIndex("g_name"));
                    String groupNew = CGroup.getString(CGroup.getColumnIndex("g_new"));

                    // Avatars are loaded here, one for each matching row, so the bitmap work stays
                    // off the UI thread.
                    Bitmap smallAvatar = ImageCoder.loadSmallAvatar(groupId);
                    // The g_new column marks a new group only when it holds the string "1".
                    boolean isNewGroup = groupNew.equals("1");
                    Group group = new Group(smallAvatar, groupId, groupName, isNewGroup);
                    foundGroups.add(group);
                }
                CGroup.close();

                //query for searched contact
                Cursor CContact = App.getContext().dbContact.getContactsWithQuery(query);
                if(CContact!=null) {
                    while (CContact.moveToNext()) {
                        if (isCancelled()){
                            foundContacts.clear();
                            CContact.close();
                            return null;
                        }

                        String phone = CContact.getString(CContact.getColumnIndex("phone"));
                        String name = CContact.getString(CContact.getColumnIndex("name"));
                        String status = CContact.getString(CContact.getColumnIndex("status"));
                        Bitmap smallAvatar = ImageCoder.loadSmallAvatar(phone);
            Contact contact = new Contact(smallAvatar,name,status,phone);

                        foundContacts.add(contact);

                        Log.d(TAG, "name related with query : " + query + " : " + name);
                    }
                    CContact.close();
                }

                //for get phones.
                ArrayList<String> phones = new ArrayList<String>();
                Cursor CRecentChat = App.getContext().dbChat.getRecentChat();
                if(CRecentChat!=null) {
                    while (CRecentChat.moveToNext()) {
                        String phone = CRecentChat.getString(CRecentChat.getColumnIndex("id")); //contact or group_id
                        phones.add(phone);

                        Log.d(TAG, "phone : " + phone);
                    }
                    CRecentChat.close();
                }

                for(String phone : phones) {

                    //query for searched chat from each ContactPhone
                    Cursor CChat = App.getContext().dbChat.getChatsWithQuery(phone, query);
                    if(CChat!=null) {
                        while (CChat.moveToNext()) {
                            if (isCancelled()){
                                foundChats.clear();
                                CChat.close();
                                return null;
                            }

                            String targetId = CChat.getString(CChat.getColumnIndex("id"));
                            String memberId = CChat.getString(CChat.getColumnIndex("memberid"));
                            String type = CChat.getString(CChat.getColumnIndex("type"));
                            String content = CChat.getString(CChat.getColumnIndex("content"));
                            String timestamp = CChat.getString(CChat.getColumnIndex("timestamp"));


                            // The room type is derived from memberId the same way the chat click
                            // handler does it: non-null means "chat_group".
                            NgobrolRecentChat chat = new NgobrolRecentChat(targetId,memberId,((memberId != null) ? "chat_group" : "chat_personal"), type, content, timestamp);
                            foundChats.add(chat);

                            Log.d(TAG, "content related with query "+query+" : " + content + " timestamp : " + timestamp);
                        }
                        CChat.close();
                    }
                }




                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // If the adapters are gone, the result is dropped and the lists are left as they
                // are.
                if(groupAdapter==null || contactAdapter==null || chatAdapter==null)
                    return;
                // The shared lists are refilled in place, rather than replaced with new ones,
                // because the adapters hold references to these exact list objects.
                groups.clear();
                groups.addAll(foundGroups);
                contacts.clear();
                contacts.addAll(foundContacts);
                chats.clear();
                chats.addAll(foundChats);

                groupAdapter.turnOffAppearMotion();
                contactAdapter.turnOffAppearMotion();
                chatAdapter.turnOffAppearMotion();

                groupAdapter.notifyDataSetChanged();
                contactAdapter.notifyDataSetChanged();
                chatAdapter.notifyDataSetChanged();

                // Counts are read from the adapters after the refresh, and each section title
                // shows only if its count is above zero. For example, 2 groups, 0 contacts and 5
                // chats shows the group title with "2", sets the group–contact divider to GONE,
                // leaves the contact title hidden and shows the chat title with "5". The
                // contact–chat divider is updated only inside the contact block.
                int groupCount = groupAdapter.getItemCount();
                int contactCount = contactAdapter.getItemCount();
                int chatCount = chatAdapter.getItemCount();
                if(groupCount>0) {
                    titleListSearchGroup.setVisibility(View.VISIBLE);

                    // Concatenating with "" makes the count a String. Passing a bare int to
                    // TextView.setText would be read as a string resource ID.
                    filteredGroupCount.setText("" + groupCount);
                    groupWithContactDivider.setVisibility((contactCount>0)?View.VISIBLE:View.GONE);
                }
                if(contactCount>0) {
                    titleListSearchContact.setVisibility(View.VISIBLE);

                    filteredContactCount.setText("" + contactCount);
                    contactWithChatDivider.setVisibility((chatCount>0)?View.VISIBLE:View.GONE);
                }
                if(chatCount>0) {
                    titleListSearchChat.setVisibility(View.VISIBLE);
                    filteredChatCount.setText("" + chatCount);
                }
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Selecting the search item is consumed and does nothing else. Every other item, the up
        // arrow included, is reported as not handled here.
        int id = item.getItemId();
        if(id == R.id.action_search){
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen repeats the search for the text still in the field. searchView
        // stays null until onCreateOptionsMenu has run, and the null check covers that.
        if(searchView!=null && searchView.getQuery().toString().length()>0) {
            queryFilter(searchView.getQuery().toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The "stay" animation is used for both the enter and exit transition whenever this screen
        // pauses.
        overridePendingTransition(R.anim.stay,R.anim.stay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The search is cancelled before the views are unbound, so a cancelled task never reaches
        // onPostExecute while the bound fields are null.
        if(queryTask!=null) {
            queryTask.cancel(true);
            queryTask = null;
        }

        ButterKnife.unbind(this);
    }
}
