/*
 * Shows one chat group's avatar, blurred banner, name and participant list, and lets the user
 * rename the group, change its avatar, invite contacts, promote or remove members, and leave the
 * group. onCreate binds the views, init builds the lists, adapters and dialogs, initFunction wires
 * the click handlers, and a background task loads the avatar. onResume reloads the name and
 * members from the local group database and asks the server for nicknames of unknown members. Each
 * membership change is sent through App's group detail helper, mirrored in the local databases and
 * logged as an info chat entry, then getMemberList rebuilds the list. getMemberList also fills
 * compareMembers, which the invite panel reads to mark existing members.
 */
package com.draritor.ownNgobrol2.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.InviteToGroupAdapter;
import com.draritor.ownNgobrol2.adapter.ListGroupDetailMemberAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupDetail;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Leave;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.NgobrolGroupListener;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;
import com.draritor.ownNgobrol2.database.DB_Group;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import com.draritor.ownNgobrol2.model.ContactToInvite;
import com.draritor.ownNgobrol2.model.GroupMember;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.Anim;
import com.draritor.ownNgobrol2.ui.ImageBlur;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;

public class Act_GroupDetail extends Act_Base {

    /**
     * Holds the contact URI returned by the contact picker; retrieveContactNumber replaces it with
     * that contact's lookup URI.
     */
    Uri mSelectedContactUri;
    /**
     * This field and the index, key and cursor fields below are only written by
     * retrieveContactNumber, while it resolves the picked contact.
     */
    public long mCurrentId;
    public String mCurrentLookupKey;
    public int mIdIndex = 0;
    public int mLookupKeyIndex;
    public Cursor mCursor;


    /**
     * These fields are filled by ButterKnife.bind in onCreate and set to null by
     * ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.group_detail_ava)    CircleImageView groupAva;
    @Bind(R.id.group_detail_name)   TextView groupName;
    @Bind(R.id.group_detail_banner) ImageView groupBanner;
    @Bind(R.id.shadow)  View bannerShadow;
    @Bind(R.id.menu_add_group_member) LinearLayout menuAddMember;
    @Bind(R.id.menu_leave_group)    LinearLayout menuLeaveGroup;
    @Bind(R.id.btn_back)    ImageView btnBack;
    @Bind(R.id.btn_edit)    ImageView btnEdit;

    //detailGroup
    @Bind(R.id.layout_detail_group) LinearLayout layoutDetailGroup;
    //add member
    @Bind(R.id.layout_add_member) LinearLayout layoutAddMember;
    @Bind(R.id.btn_cancel)  Button btnCancelAddMember;
    @Bind(R.id.btn_invite)  Button btnInviteMember;
    //editGroup
    @Bind(R.id.layout_edit_group)   RelativeLayout layoutEditGroup;
    @Bind(R.id.edit_group_ava)      ImageView editGroupAva;
    @Bind(R.id.edit_group_name)     AppCompatEditText editGroupName;
    @Bind(R.id.btn_edit_cancel)     Button btnEditCancel;
    @Bind(R.id.btn_edit_update)     Button btnEditUpdate;
    @Bind(R.id.tv_participant)      TextView tvParticipant;

    /**
     * Holds the nickname lookup tasks so that onDestroy can cancel any that are still running.
     */
    private LinkedList<AsyncTask<String,String,String>> asyncTaskBucket;
    /**
     * Taken from the "g_id" intent extra; it is the key for every database and server call on this
     * screen.
     */
    private String groupId;
    /**
     * hasAvatar decides whether a long press opens the avatar preview. isAvaChanged becomes true
     * when a cropped avatar comes back; it triggers the upload on update and the chatroom toolbar
     * refresh on back.
     */
    private boolean hasAvatar, isAvaChanged; // for state changed
    /**
     * imageAva and imageBanner are written on TaskerGroupAvatar's background thread and read on
     * the UI thread.
     */
    private Bitmap imageBanner, imageAva, saveAva; // for state changed

    /**
     * Set by getMemberList from the user's own member row, and "user" when there is no row. The
     * value "admin" unlocks the admin menu entries and shows the add-member menu.
     */
    private String groupRole;
    /**
     * Phone of the member who is being saved to the device contacts; the contact flows and
     * updateMemberList read it.
     */
    private String unknownNumber;

    /**
     * The current user's row plus every other member, sorted; the row indexes are also the
     * positions used by the member menu.
     */
    private List<GroupMember> memberList;
    private List<ContactToInvite> memberListToInvite;
    private ListGroupDetailMemberAdapter detailMemberAdapter;
    private InviteToGroupAdapter memberToInviteAdapter;
    private RecyclerView listMemberRV , listMemberToInviteRV;
    private AlertDialog.Builder dialogListMember, dialogLeaveGroup;

    /**
     * Label shown as the name on the current user's own row.
     */
    private final String SELF = "You";
    private Cursor cursor;
    /**
     * compareMembers holds phones of members who are also contacts and is filled by getMemberList.
     * compareContacts holds every contact phone and is filled when the invite panel opens.
     */
    private List<String> compareMembers, compareContacts;
    private List<ContactToInvite> memberListInvited;
    /**
     * Phones chosen for invitation. It is public and static; this class only clears it when the
     * invite panel opens and sends its contents when Invite is pressed.
     */
    public static List<String> listDummy;
    /**
     * Rebuilt on every member tap. adapterDetailMemberMenu wraps this same list, so the dialog
     * shows the entries of the latest tap.
     */
    private List<String> listDetailMemberMenu;

    private ArrayAdapter<String> adapterDetailMemberMenu;

    /**
     * Member index saved when the contact picker opens, because the picker's result arrives later
     * in onActivityResult and retrieveContactNumber reads it then.
     */
    private int pos; //untuk pick contact menu


    /**
     * ADD_TO_CONTACT_REQUEST and CONTACT_PICKER_RESULT tell onActivityResult which contact flow
     * has returned.
     */
    private final int ADD_TO_CONTACT_REQUEST = 213;  // The request code


    /**
     * Only one avatar task is kept; every place that starts one cancels the previous task first.
     */
    private TaskerGroupAvatar taskerGroupAvatar;
    private static final int CONTACT_PICKER_RESULT = 1001;

    // pick image
    @SuppressLint("NewApi")
    private void pickApict()
    {
        // Asks for the camera permission where the cropper library says it must be granted
        // explicitly. Otherwise it opens the image chooser, whose result returns with
        // PICK_IMAGE_CHOOSER_REQUEST_CODE.
        if (CropImage.isExplicitCameraPermissionRequired(this)) {
            requestPermissions(new String[]{"android.permission.CAMERA"}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
        } else {
            CropImage.startPickImageActivity(this);
        }
    }


    /**
     * Must run after ButterKnife.bind, because it writes to tvParticipant and expects the recycler
     * views in the inflated layout.
     */
    private void init(){
        groupId = getIntent().getStringExtra("g_id");

        memberList = new ArrayList<>();
        memberListToInvite = new ArrayList<>();
        compareMembers = new ArrayList<>();
        compareContacts = new ArrayList<>();
        memberListInvited = new ArrayList<>();
        // listDummy is static, so creating it here also resets the list for any other instance of
        // this screen.
        listDummy = new ArrayList<>();
        listDetailMemberMenu = new ArrayList<>();

        asyncTaskBucket = new LinkedList<>();

        detailMemberAdapter = new ListGroupDetailMemberAdapter(this, memberList);
        memberToInviteAdapter = new InviteToGroupAdapter(this, memberListToInvite, true);

        //detail Member
        listMemberRV = (RecyclerView)findViewById(R.id.list_member_group);
        listMemberRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listMemberRV.setHasFixedSize(true);
        listMemberRV.setAdapter(detailMemberAdapter);
        // memberList is still empty here, so the total shows 0 until getMemberList updates it.
        tvParticipant.setText("Total Participant : " + detailMemberAdapter.getItemCount());

        //invite member
        listMemberToInviteRV = (RecyclerView)findViewById(R.id.list_friend_to_invite);
        listMemberToInviteRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listMemberToInviteRV.setHasFixedSize(true);
        listMemberToInviteRV.setAdapter(memberToInviteAdapter);

        //dialog2
        dialogListMember = new AlertDialog.Builder(this);
        dialogLeaveGroup = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setIcon(R.drawable.img_nochat2)
                .setMessage("Are you sure want to leave this group ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When offline nothing is sent or deleted and the user stays on the
                        // screen.
                        if (XmppService.isOnlineToServer()) {
                            // The leave IQ goes out before the local group, member and chat rows
                            // are wiped, so the server request is built while the group still
                            // exists locally.
                            leaveGroupToServer(groupId);
                            clearGroupDBAfterLeave(groupId);

                            // Reloads the contacts fragment's group list so the group that was
                            // left no longer appears.
                            Fragment_Contacts.getInstance().loadGroups();

                            Intent intent = new Intent(Act_GroupDetail.this, Act_Home.class);
                            // REORDER_TO_FRONT brings an existing home screen to the front instead
                            // of stacking a new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(Act_GroupDetail.this , "No network connection!",Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        adapterDetailMemberMenu = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, listDetailMemberMenu);
    }

    private void initFunction(){
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the base class directly and so skips this class's onBackPressed: open
                // panels are not closed first and the chatroom toolbar refresh is skipped.
                Act_GroupDetail.super.onBackPressed();
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fills the edit form with the avatar that is already loaded and the shown name
                // before the edit panel slides in.
                if(imageAva != null)
                    editGroupAva.setImageBitmap(imageAva);
                editGroupName.setText(groupName.getText());
                //animation
                layoutDetailGroup.setVisibility(View.GONE);
                layoutDetailGroup.startAnimation(Anim.fadeOut(Act_GroupDetail.this));

                layoutEditGroup.setVisibility(View.VISIBLE);
                layoutEditGroup.startAnimation(Anim.slideInBottom(Act_GroupDetail.this));
            }
        });

        editGroupAva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickApict();
            }
        });

        editGroupAva.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The preview opens only when an avatar exists, using a shared-element transition
                // named "ava_contact" from the edit avatar.
                if(hasAvatar){
                    Intent intent = new Intent(Act_GroupDetail.this , Act_ImagePreview.class);
                    intent.putExtra("id", groupId);
                    intent.putExtra("preview_from" , "detail_group");
                    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(Act_GroupDetail.this, editGroupAva , "ava_contact");
                    ActivityCompat.startActivity(Act_GroupDetail.this, intent, activityOptionsCompat.toBundle());
                }
                return false;
            }
        });
        editGroupAva.setTag("FIRST");

        btnEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeEditGroup();
            }
        });

        btnEditUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name that is blank after trimming is rejected. The comparison trims and
                // ignores case, so changing "Team" to " team " counts as no change. The shown name
                // updates at once and is reverted below when offline.
                String oldGName = groupName.getText().toString();
                String newGName = editGroupName.getText().toString();
                boolean isGNameChanged = false;

                if(newGName.trim().length() == 0) {
                    Toast.makeText(Act_GroupDetail.this, "Group name cannot empty", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(oldGName != null && newGName != null && !oldGName.trim().equalsIgnoreCase(newGName.trim())) {
                    groupName.setText(newGName);
                    isGNameChanged = true;
                }

                if(XmppService.isOnlineToServer()) {

                    // The new avatar is read from AvatarReserver twice, so the 512x512 file
                    // ava_<groupId> and the 72x72 thumbnail ava_t_<groupId> are both scaled from
                    // the source bitmap. Only the large one is encoded and sent.
                    if (isAvaChanged) { // save image to file, and send image to xmpp server

                        //save avatar
                        saveAva = AvatarReserver.getInstance().getAvatar();
                        saveAva = Bitmap.createScaledBitmap(saveAva, 512, 512, false);
                        ImageCoder.saveBitmap(saveAva, new File(App.getContext().getApplicationInfo().dataDir + "/app_avatar/ava_" + groupId), Bitmap.CompressFormat.PNG);
                        String bigAvaImageURL = ImageCoder.encodeToString(saveAva);

                        //save thubnail
                        saveAva = AvatarReserver.getInstance().getAvatar();
                        saveAva = Bitmap.createScaledBitmap(saveAva, 72, 72, false);
                        ImageCoder.saveBitmap(saveAva, new File(App.getContext().getApplicationInfo().dataDir + "/app_avatar/ava_t_" + groupId), Bitmap.CompressFormat.PNG);

                        GroupDetail groupDetail = App.getContext().getGroupDetail();
                        // The new name goes with the avatar only when it changed; otherwise null
                        // is passed in the name slot.
                        if (isGNameChanged) {
                            groupDetail.updateNewAvatar(groupId, newGName, bigAvaImageURL);
                            //simpan ke db group
                            saveGroupNameToDB(groupId, newGName);
                        } else {
                            groupDetail.updateNewAvatar(groupId, null, bigAvaImageURL);
                        }

                        if (taskerGroupAvatar != null) {
                            taskerGroupAvatar.cancel(true);
                            taskerGroupAvatar = null;
                        }
                        // Restarts the avatar task so the banner reloads from the file just saved.
                        taskerGroupAvatar = new TaskerGroupAvatar();
                        taskerGroupAvatar.execute();
                    } else {
                        // A change of name alone is sent with null for the avatar and stored in
                        // the local group table.
                        if (isGNameChanged && !isAvaChanged) {
                            //change group name

                            App.getContext().getGroupDetail().updateNewAvatar(groupId, newGName, null);
                            saveGroupNameToDB(groupId, newGName);
                        }
                    }

                    // The edit panel closes only on the online path; when offline it stays open
                    // with the old name restored.
                    closeEditGroup();
                } else {
                    groupName.setText(oldGName);
                    Toast.makeText(Act_GroupDetail.this , "No network connection!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancelAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutDetailGroup.setVisibility(View.VISIBLE);

                layoutAddMember.setVisibility(View.GONE);
                layoutAddMember.startAnimation(Anim.slideOutBottom(Act_GroupDetail.this));
            }
        });

        btnInviteMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel closes before the network check, so it also closes when the invite is
                // refused for lack of connection.
                layoutDetailGroup.setVisibility(View.VISIBLE);

                layoutAddMember.setVisibility(View.GONE);
                if(XmppService.isOnlineToServer()) {
                    String time = "" + System.currentTimeMillis();
                    String chatTime = Key.TF.format(Calendar.getInstance().getTime());

                    // Each phone in listDummy is added on the server and then in the local member
                    // table, and gets a "You add <name>" info entry. The entry uses the contact
                    // username when the phone is a contact and the raw phone otherwise; an open
                    // chatroom also shows it.
                    App.getContext().getGroupDetail().addParticipant(groupId, listDummy);

                    App.getContext().dbGroup.addGroupMember(groupId, listDummy);

                    String m = null;
                    NgobrolChat ngobrolChat;
                    for (String p : listDummy) {
                        m = p;
                        if (App.getContext().dbContact.isContact(p)) {
                            m = App.getContext().dbContact.getUsername(p);
                        }

                        ngobrolChat = new NgobrolChat(groupId, null, null, "3", "txt", "You add "+m, null, null, null, null, null, time);
                        App.getContext().dbChat.chatInfo(ngobrolChat);

                        Fragment_Chatroom fragment_chatroom = Fragment_Chatroom.getInstance();
                        if(fragment_chatroom != null){
                            fragment_chatroom.loadInfo(ngobrolChat);
                        }
                    }

                    // Reloads members so the invited phones appear in the list and the participant
                    // count.
                    getMemberList();
                }else {
                    Toast.makeText(Act_GroupDetail.this , "No network connection!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        menuAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //animation
                layoutDetailGroup.setVisibility(View.GONE);
                layoutDetailGroup.startAnimation(Anim.fadeOut(Act_GroupDetail.this));

                layoutAddMember.setVisibility(View.VISIBLE);
                layoutAddMember.startAnimation(Anim.slideInBottom(Act_GroupDetail.this));

                //check kontak yang PASTI sudah menjadi member group
                if(compareContacts.size() > 0) compareContacts.clear();
                if(memberListToInvite.size() > 0) memberListToInvite.clear();
                if(memberListInvited.size() > 0) memberListInvited.clear();
                if(listDummy.size() > 0) listDummy.clear();

                for(int p = 0; p < Fragment_Contacts.getInstance().contactList.size(); p++){
                    compareContacts.add(Fragment_Contacts.getInstance().contactList.get(p).getPhone());
                }

                // One row per contact, with the small avatar if saved and the default avatar
                // otherwise. A contact found in compareMembers is flagged true. Example: contacts
                // A, B, C with A already a member give rows A(true), B(false), C(false).
                for(int i = 0; i < compareContacts.size(); i++){
                    Bitmap avatar;
                    if (ImageCoder.smallAvatarExist(compareContacts.get(i))) {
                        avatar = ImageCoder.loadSmallAvatar(compareContacts.get(i));
                    } else {
                        avatar = ImageCoder.loadDefaultAvatar();
                    }
                    if (compareMembers.contains(compareContacts.get(i))) {
                        memberListToInvite.add(new ContactToInvite(
                                avatar,
                                compareContacts.get(i),
                                App.getContext().dbContact.getUsername(compareContacts.get(i)),
                                App.getContext().dbContact.getContactStatus(compareContacts.get(i)),
                                true));
                    } else {
                        memberListToInvite.add(new ContactToInvite(
                                avatar,
                                compareContacts.get(i),
                                App.getContext().dbContact.getUsername(compareContacts.get(i)),
                                App.getContext().dbContact.getContactStatus(compareContacts.get(i)),
                                false));
                    }

                    memberToInviteAdapter.notifyDataSetChanged();
                    listMemberToInviteRV.invalidate();
                }
            }
        });

        menuLeaveGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLeaveGroup.show();
            }
        });

        // Tapping your own row does nothing. Example: an admin taps a non-admin member who is not
        // a contact and gets Add to Contact, Add to existing Contact, Details, Set Admin, Remove
        // User and Send Message, with "+phone" as the title.
        ItemClickSupport.addTo(listMemberRV).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
                if(!memberList.get(position).getPhone().equals(Pref.getInstance().getPhone())) {
                    listDetailMemberMenu.clear();

                    if(!App.getContext().dbContact.isContact(memberList.get(position).getPhone()))
                        listDetailMemberMenu.add("Add to Contact");
                    if(!App.getContext().dbContact.isContact(memberList.get(position).getPhone()))
                        listDetailMemberMenu.add("Add to existing Contact");
                    listDetailMemberMenu.add("Details");

                    if(groupRole.equals("admin")){
                        if (!memberList.get(position).isAdmin()) {
                            listDetailMemberMenu.add("Set Admin");
                            listDetailMemberMenu.add("Remove User");
                        }
                    }

                    listDetailMemberMenu.add("Send Message");

                    if(App.getContext().dbContact.isContact(memberList.get(position).getPhone()))
                        dialogListMember.setTitle(memberList.get(position).getName());
                    else
                        dialogListMember.setTitle("+"+memberList.get(position).getPhone());

                    dialogListMember.setAdapter(adapterDetailMemberMenu, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The action is chosen by the label text, so the labels added above
                            // must match the case strings in detailMemberMenuFunction exactly.
                            detailMemberMenuFunction(position, listDetailMemberMenu.get(which));
                        }
                    });

                    dialogListMember.show();
                }
            }
        });
    }

    /**
     * Runs the member action named by item for the member at index pos in memberList; pos is the
     * tapped position captured when the dialog was built.
     */
    private void detailMemberMenuFunction(final int pos, String item){
        switch (item){
            case "Details": {
                String m = memberList.get(pos).getPhone();
                Log.d("LogX GroupDetail", m +", "+memberList.get(pos).getName()+", "+App.getContext().dbContact.getContactStatus(memberList.get(pos).getPhone())  );
                Intent intent = new Intent(Act_GroupDetail.this, Act_ContactDetail.class);
                intent.putExtra("phone", memberList.get(pos).getPhone());
                startActivity(intent);

                break;
            }

            case "Add to Contact":
                // Opens the system insert-contact screen with the member's phone prefixed by "+";
                // the result comes back with ADD_TO_CONTACT_REQUEST.
                unknownNumber = memberList.get(pos).getPhone();

                Intent addToContact = new Intent(ContactsContract.Intents.Insert.ACTION)
                        .setType(ContactsContract.Contacts.CONTENT_TYPE)
                        .putExtra(ContactsContract.Intents.Insert.PHONE, "+"+memberList.get(pos).getPhone());
                startActivityForResult(addToContact, ADD_TO_CONTACT_REQUEST);

                break;

            case "Add to existing Contact":
                unknownNumber = memberList.get(pos).getPhone();
                // Stores the index in the field because retrieveContactNumber runs only after the
                // picker returns.
                this.pos = pos;

                Intent contactAdd = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                        .setType(ContactsContract.Contacts.CONTENT_TYPE);
                startActivityForResult(contactAdd,CONTACT_PICKER_RESULT);

                break;

            case "Set Admin":
                // The promotion is sent to the server, stored locally and logged only when online,
                // but the list below is reloaded in either case.
                if(XmppService.isOnlineToServer()) {
                    String time = "" + System.currentTimeMillis();
                    String chatTime = Key.TF.format(Calendar.getInstance().getTime());
                    App.getContext().getGroupDetail().setNewAdmin(groupId, memberList.get(pos).getPhone());
                    App.getContext().dbGroup.updateMemberRole(groupId, memberList.get(pos).getPhone());

                    NgobrolChat ngobrolChat;
                    if (App.getContext().dbContact.isContact(memberList.get(pos).getPhone())) {
                        ngobrolChat = new NgobrolChat(groupId, null, null, "3", "txt", "You promoted "+App.getContext().dbContact.getUsername(memberList.get(pos).getPhone())+" to be admin", null, null, null, null, null, time);
                    } else {
                        ngobrolChat = new NgobrolChat(groupId, null, null, "3", "txt", "You promoted "+memberList.get(pos).getPhone()+" to be admin", null, null, null, null, null, time);
                    }
                    App.getContext().dbChat.chatInfo(ngobrolChat);

                    Fragment_Chatroom fragment_chatroom = Fragment_Chatroom.getInstance();
                    if(fragment_chatroom != null){
                        fragment_chatroom.loadInfo(ngobrolChat);
                    }
                }
                //refresh member list
                getMemberList();

                break;

            case "Remove User":
                // Kicks the member on the server, removes the member's local row and logs "You
                // removed" with the contact username or the raw phone. The list reloads whether or
                // not the device was online.
                if(XmppService.isOnlineToServer()) {
                    String time = "" + System.currentTimeMillis();
                    String chatTime = Key.TF.format(Calendar.getInstance().getTime());
                    App.getContext().getGroupDetail().kickUser(groupId, memberList.get(pos).getPhone());
                    App.getContext().dbGroup.removeGroupMember(groupId, memberList.get(pos).getPhone());

                    String m = memberList.get(pos).getPhone();
                    if (App.getContext().dbContact.isContact(memberList.get(pos).getPhone())) {
                        m = App.getContext().dbContact.getUsername(memberList.get(pos).getPhone());
                    }
                    NgobrolChat ngobrolChat = new NgobrolChat(groupId, null, null, "3", "txt", "You removed "+m, null, null, null, null, null, time);
                    App.getContext().dbChat.chatInfo(ngobrolChat);

                    Fragment_Chatroom fragment_chatroom = Fragment_Chatroom.getInstance();
                    if(fragment_chatroom != null){
                        fragment_chatroom.loadInfo(ngobrolChat);
                    }
                }
                //refresh member list
                getMemberList();
                break;

            case "Send Message":
                // Creates the personal chat and its recent entry, marks the member as the current
                // chat, opens the chatroom and closes this screen.
                App.getContext().dbChat.newChat(memberList.get(pos).getPhone());
                App.getContext().dbChat.recentChat(memberList.get(pos).getPhone());
                Pref.getInstance().setCurrentChatId(memberList.get(pos).getPhone());

                Intent contactIntent = new Intent(Act_GroupDetail.this, Act_Chatroom.class);
                contactIntent.putExtra("roomtype", "chat_personal");
                contactIntent.putExtra("targetId", memberList.get(pos).getPhone());
                startActivity(contactIntent);
                finish();

                break;

            default:
                break;
        }
    }

    /**
     * Deletes the group row, all its member rows, its messages and its recent-chat entry from the
     * local databases.
     */
    private void clearGroupDBAfterLeave(String gid){
        App.getContext().dbGroup.deleteGroup(gid);
        App.getContext().dbGroup.deleteAllMemberGroup(gid);

        App.getContext().dbChat.clearChat(gid);
        App.getContext().dbChat.clearRecentChat(gid);
    }

    /**
     * Rebuilds memberList from the local group database: the user's own row comes first with an
     * admin flag from groupRole, then every other member. Contacts take their contact status and
     * are recorded in compareMembers; other members take the outer-contact nickname and status.
     * The own phone is skipped in the loop because it was already added.
     */
    public void getMemberList(){
        if(memberList.size() > 0) memberList.clear();
        if(memberListToInvite.size() > 0) memberListToInvite.clear();
        if(compareMembers.size() > 0) compareMembers.clear();
        if(compareContacts.size() > 0) compareContacts.clear();

        try {
            cursor = App.getContext().dbGroup.getMemberRole(groupId, Pref.getInstance().getPhone());
            if (cursor.moveToFirst()) {
                groupRole = cursor.getString(cursor.getColumnIndex("member_role"));
            } else {
                groupRole = "user";
            }

            //ambil user
            if(groupRole.equals("admin")){
                memberList.add(new GroupMember(ImageCoder.loadUserSmallAvatar() , Pref.getInstance().getPhone() , SELF , null, Pref.getInstance().getStatus() , true));
            }else {
                memberList.add(new GroupMember(ImageCoder.loadUserSmallAvatar() , Pref.getInstance().getPhone() , SELF , null, Pref.getInstance().getStatus() , false));
            }

            String p,n;
            boolean isAdmin;
            // The role cursor is closed before the same field is reused for the member cursor.
            cursor.close();
            cursor = App.getContext().dbGroup.getGroupMember(groupId);
            while (cursor.moveToNext()) {
                p = cursor.getString(cursor.getColumnIndex("member_phone"));
                n = App.getContext().dbContact.getUsername(p);
                isAdmin = cursor.getString(cursor.getColumnIndex("member_role")).equals("admin");

                if(!p.equals(Pref.getInstance().getPhone())) {
                    if (App.getContext().dbContact.isContact(p)) {
                        memberList.add(new GroupMember(ImageCoder.loadSmallAvatar(p), p, n, null, App.getContext().dbContact.getContactStatus(p), isAdmin));
                        compareMembers.add(p);
                    } else {
                        memberList.add(new GroupMember(ImageCoder.loadSmallAvatar(p), p, n, App.getContext().dbOuterContact.getOuterContactNickname(p), App.getContext().dbOuterContact.getOuterContactStatus(p), isAdmin));
                    }
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();

            // Row positions follow GroupMember's natural ordering rather than database order, so
            // indexes are only valid after this sort.
            Collections.sort(memberList);
            detailMemberAdapter.notifyDataSetChanged();
            listMemberRV.invalidate();
            tvParticipant.setText("Total Participant : "+detailMemberAdapter.getItemCount());

            // This only makes the menu visible for admins; it never hides it. The null check
            // covers calls made after the views were unbound.
            if(groupRole.equals("admin") && menuAddMember != null) {
                menuAddMember.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Refreshes the stored name of the member in unknownNumber, restarts the avatar load and
     * rebuilds the member list.
     */
    public void updateMemberList() {
        App.getContext().dbGroup.updateGroupMemberName(groupId, unknownNumber);
        if (taskerGroupAvatar != null) {
            taskerGroupAvatar.cancel(true);
            taskerGroupAvatar = null;
        }
        taskerGroupAvatar = new TaskerGroupAvatar();
        taskerGroupAvatar.execute();

        getMemberList();
    }

    private void closeEditGroup(){
        layoutDetailGroup.setVisibility(View.VISIBLE);

        layoutEditGroup.setVisibility(View.GONE);
        layoutEditGroup.startAnimation(Anim.slideOutBottom(this));
    }

    /**
     * Builds a "set" IQ addressed to the group service with this group id. It is sent only when
     * online and the XMPP core exists. The reply collector is cancelled right away, so the call
     * does not wait for the server's answer, and a lost connection is only logged.
     */
    private synchronized void leaveGroupToServer(String groupId) {
        //build leave packet
        GroupIQ_Leave groupIQLeave = App.getContext().getGroupIQLeave();
        groupIQLeave.setTo(ConfigCore.GROUP_SERVICENAME);
        groupIQLeave.setType(IQ.Type.set);
        groupIQLeave.setGroupID(groupId);

        //send leave packet
        if(XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
            try {
                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(groupIQLeave).cancel();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        // Binding must come before init and initFunction, because both use the bound views.
        ButterKnife.bind(this);

        init();
        initFunction();

        if(taskerGroupAvatar != null) {
            taskerGroupAvatar.cancel(true);
            taskerGroupAvatar = null;
        }
        taskerGroupAvatar = new TaskerGroupAvatar();
        taskerGroupAvatar.execute();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here picks up name and member changes made while another screen was in front.
        groupName.setText(App.getContext().dbGroup.getGroupName(groupId));
        getMemberList();

        // Nicknames are fetched only for members who are not you, not contacts and not outer
        // contacts. Index i is passed along, and the reply updates the row with the same phone.
        for(int i = 0; i < memberList.size(); i++){
            GroupMember gm = memberList.get(i);
            if(!Pref.getInstance().getPhone().equals(gm.getPhone()) && !App.getContext().dbContact.isContact(gm.getPhone()) && !App.getContext().dbOuterContact.isOuterContact(gm.getPhone())){
                getNicknameFromServer(gm.getPhone(), i);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Tells the group listener which group this screen shows, then asks the server for the
        // group's details.
        NgobrolGroupListener.groupID = groupId;
        App.getContext().getGroupDetail().fetchGroupDetail(groupId, true);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //cropper
        // handle result of pick image chooser
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            Intent intent = new Intent(Act_GroupDetail.this, Act_NewAvatar.class);

            intent.putExtra("IMAGE_URI", imageUri);
            intent.putExtra("LAYOUT_CROPPER", (Parcelable) CropDemoPreset.CIRCULAR);
            startActivityForResult(intent, 12345);
        }

        // This checks resultCode, not requestCode: the crop screen signals a finished avatar by
        // returning 12345 as its result. The bitmap itself is read from the AvatarReserver
        // singleton.
        if (resultCode == 12345) {
            editGroupAva.setImageBitmap(AvatarReserver.getInstance().getAvatar());
            hasAvatar = true;
            isAvaChanged = true;
        }

        if (requestCode == ADD_TO_CONTACT_REQUEST) {
            App.getContext().dbContact.isContact(unknownNumber);
        }

        // Only a successful pick continues; its contact URI is resolved in retrieveContactNumber.
        if (requestCode == CONTACT_PICKER_RESULT && resultCode == RESULT_OK) {
            Log.d("", "Response: " + data.toString());

            mSelectedContactUri = data.getData();
            retrieveContactNumber();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets the view fields to null, which is why the avatar task's onPostExecute
        // checks them.
        ButterKnife.unbind(this);

        if(taskerGroupAvatar != null) {
            taskerGroupAvatar.cancel(true);
            taskerGroupAvatar = null;
        }

        // Cancelling prevents onPostExecute from running for these tasks, so no row update reaches
        // a destroyed screen.
        if(asyncTaskBucket.size() > 0){
            for(AsyncTask<String, String, String> asyncTask : asyncTaskBucket){
                if(asyncTask.getStatus() != AsyncTask.Status.FINISHED){
                    asyncTask.cancel(true);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open invite panel through its cancel button, or an open edit panel,
        // before it leaves the screen.
        if (layoutAddMember.getVisibility() == View.VISIBLE) {
            btnCancelAddMember.performClick();
        } else if (layoutEditGroup.getVisibility() == View.VISIBLE) {
            closeEditGroup();
        } else {
            super.onBackPressed();
            // Update user list only when ava changed
            if(isAvaChanged) {
                Act_Chatroom act_chatroom = Act_Chatroom.getInstance();
                if(act_chatroom == null){
                    return;
                }
                act_chatroom.setupToolbar();
            }
        }
    }

    /*
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    ASYNTASK
     */

    private class TaskerGroupAvatar extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Loads the saved large avatar. The banner is a blur with radius 25 when the bitmap's
            // config is known, and the unblurred avatar otherwise. The result tells whether an
            // avatar exists.
            if(ImageCoder.bigAvatarExist(groupId)){
                imageAva = ImageCoder.loadBigAvatar(groupId);

                //banner
                if (imageAva.getConfig() != null) {
                    imageBanner = ImageBlur.fastblur(Act_GroupDetail.this, imageAva, 25);
                } else {
                    imageBanner = imageAva;
                }
                return true;
            }else{
                imageAva = null;
                return false;
            }
        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The views are null once onDestroy has unbound them, so the banner is touched only
            // while they are still bound.
            if(groupBanner != null &&  bannerShadow != null){//biar ga force close
                if (result) {
                    hasAvatar = true;

                    if(imageBanner != null)
                        groupBanner.setImageBitmap(imageBanner);

                    bannerShadow.setVisibility(View.VISIBLE);
                    groupBanner.startAnimation(Anim.fadeIn(Act_GroupDetail.this));
                    bannerShadow.startAnimation(Anim.fadeIn(Act_GroupDetail.this));
                }else {
                    hasAvatar = false;
                    // Without a saved avatar the banner falls back to the primary colour and
                    // hasAvatar is cleared.
                    groupBanner.setImageResource(R.color.colorPrimary);
                }
            }
        }
    }

    /**
     * Looks up a nickname through SyncAvatar on a background thread; it returns null when
     * SyncAvatar has no instance. Phone and index travel as strings and the index is parsed back,
     * but the reply is matched by phone because the list may be rebuilt meanwhile.
     */
    private void getNicknameFromServer(String phone, int position){
        final String p = phone;
        final String pos = "" + position;
        AsyncTask task = new AsyncTask<String, String, String>() {
            String phone;
            int position;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                // Cancellation is checked only before the lookup starts, not during it.
                if (isCancelled()){
                    return null;
                }

                phone = params[0];
                position = Integer.parseInt(params[1]);

                String nickname = null;
                if(SyncAvatar.getInstance() != null){
                    nickname = SyncAvatar.getInstance().getNickname(phone);
                }

                return nickname;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A null or empty nickname is ignored. Otherwise it is saved as an outer contact
                // and set on the first row with the same phone, and only that row is redrawn.
                if(s != null && !s.equals("") && detailMemberAdapter != null){
                    App.getContext().dbOuterContact.newOuterContact(s, null, phone, null);
                    for (int i = 0; i < memberList.size(); i++) {
                        if (memberList.get(i).getPhone().equals(phone)) {
                            memberList.get(i).setNick(s);
                            detailMemberAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }.execute(p, pos);
        // Kept so onDestroy can cancel the task if it is still running.
        asyncTaskBucket.add(task);
    }

    private void saveGroupNameToDB(String groupId, String groupName) {

        // The name is written only when the group database exists on the App; otherwise the call
        // does nothing.
        DB_Group dbGroup = App.getContext().dbGroup;
        if (dbGroup != null)
        {
            //save to sqllite
            dbGroup.updateGroupName(groupId, groupName);
        }
    }

    /**
     * Resolves the picked contact's id and lookup key into a lookup URI; if the query returns no
     * row, the picker's URI is kept. It then opens that contact for editing with the saved
     * member's "+"-prefixed phone as a mobile number.
     */
    private void retrieveContactNumber() {
        // getting contacts ID

        mCursor = getContentResolver().query(mSelectedContactUri, new String[]{ ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY }, null, null, null);

        if (mCursor.moveToFirst()) {
            mLookupKeyIndex = mCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
            mCurrentLookupKey = mCursor.getString(mLookupKeyIndex);
            mIdIndex = mCursor.getColumnIndex(ContactsContract.Contacts._ID);
            mCurrentId = mCursor.getLong(mIdIndex);
            mSelectedContactUri = ContactsContract.Contacts.getLookupUri(mCurrentId, mCurrentLookupKey);
        }
        mCursor.close();

        // pos here is the field set when the picker was opened, not a parameter.
        unknownNumber = memberList.get(pos).getPhone();
        Intent i = new Intent(Intent.ACTION_EDIT);
        i.setDataAndType(mSelectedContactUri,"vnd.android.cursor.item/contact");
        i.putExtra("phone", "+"+memberList.get(pos).getPhone());
        i.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        // Asks the contacts app to close its editor after saving, so the user comes back to this
        // screen.
        i.putExtra("finishActivityOnSaveCompleted", true);
        startActivity(i);
    }

}
