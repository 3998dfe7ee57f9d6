/*
 * Screen for building a new group chat: the user names the group, optionally picks an avatar and
 * ticks contacts in a slide-up panel, then confirms so the XMPP group service assigns an ID and
 * registers the members. Lifecycle order matters: onAttach keeps the host activity, onCreate
 * registers the static instance and builds adapters and dialogs, onCreateView binds views and
 * attaches adapters, and onViewCreated wires listeners and copies contacts in. The flags hasName
 * and hasInvited gate the Create button through validationCheck. Creation runs in an AsyncTask
 * that waits on static fields of the group listener and provider, stores the group locally and
 * opens the chat room.
 */
package com.draritor.ownNgobrol2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_PreviewAvatar;
import com.draritor.ownNgobrol2.adapter.InviteToGroupAdapter;
import com.draritor.ownNgobrol2.adapter.InvitedMemberAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Add;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Create;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.NgobrolGroupListener;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.NgobrolGroupProvider;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.model.ContactToInvite;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.Anim;
import com.draritor.ownNgobrol2.ui.ImagePicker;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;

public class Fragment_CreateGroup extends Fragment {

    /**
     * adapterInvite shows contactToInviteList, where each entry carries an invite flag.
     * adapterInvited shows contactInvtedList, which is also the list handed to creation.
     */
    public InviteToGroupAdapter adapterInvite;
    public InvitedMemberAdapter adapterInvited;
    public List<ContactToInvite> contactToInviteList;
    public List<ContactToInvite> contactInvtedList;

    @Bind(R.id.new_group_ava)
    CircleImageView groupAva;
    @Bind(R.id.new_group_name)
    AppCompatEditText textGroupName;
    @Bind(R.id.invite_new_group_layout)
    LinearLayout invitedNewGroupLayout;
    @Bind(R.id.list_contacts)
    RecyclerView listContacts;
    @Bind(R.id.list_invited)
    RecyclerView listInvited;
    @Bind(R.id.invite_member)
    LinearLayout btnInvite;
    @Bind(R.id.btn_done)
    Button btnDone;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_create)
    Button btnCreate;
    @Bind(R.id.text_no_invited_contact)
    TextView textNoInvited;

    /**
     * Host activity, set in onAttach; the background task uses it to post toasts to the UI thread.
     */
    private Activity activity;
    /**
     * hasAvatar decides whether tapping the avatar opens the menu or the picker, and whether
     * creation uploads an image. hasClick is true while the invite panel is open and controls
     * whether search is visible.
     */
    private boolean hasAvatar = false;
    public boolean hasName = false;
    public boolean hasInvited = false;
    public boolean hasClick = false;
    private android.support.v7.app.AlertDialog.Builder createGroupDialog;
    private ProgressDialog progressCreateGroup;
    private Handler handler;
    private Intent intentToImagePreview;
    private PopupMenu avatarMenu;
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView searchView;

    /**
     * groupID first holds a locally built ID. The background task then replaces it with the
     * server-assigned ID, which is used to open the chat.
     */
    private String groupName;
    private String groupID;

    /**
     * Static handle returned by getInstance and passed to ImagePicker;
     * App.isInstanceValidToDestroy coordinates clearing it when two fragments overlap.
     */
    @SuppressLint("StaticFieldLeak")
    private static Fragment_CreateGroup instance;

    /**
     * When a new fragment replaces an existing one, the flag is cleared so the old fragment's
     * onDestroy leaves the static pointing at the new one. Example: A is registered, then B's
     * onCreate runs before A is destroyed, so the flag becomes false and instance is B. A's
     * onDestroy sees false, keeps B and resets the flag. B's later onDestroy sees true and nulls
     * instance.
     */
    private void setInstance(Fragment_CreateGroup instance) {
        if (Fragment_CreateGroup.instance != null) {
            App.getContext().isInstanceValidToDestroy = false;
        }
        Fragment_CreateGroup.instance = instance;
    }

    public static Fragment_CreateGroup getInstance() {
        return instance;
    }

    /**
     * Builds the objects that do not depend on views, so it must run before onCreateView attaches
     * the adapters. Both adapters start over empty lists that getUserContacts and the Done button
     * fill.
     */
    private void init() {
        handler = new Handler();
        contactToInviteList = new ArrayList<>();
        contactInvtedList = new ArrayList<>();
        adapterInvite = new InviteToGroupAdapter(getActivity(), contactToInviteList, false);
        adapterInvited = new InvitedMemberAdapter(contactInvtedList);
        intentToImagePreview = new Intent(getActivity(), Act_PreviewAvatar.class);
        createGroupDialog = new AlertDialog.Builder(getActivity());
        createGroupDialog.setMessage("Create this group ?");
        createGroupDialog.setCancelable(false);
        createGroupDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The local ID is "<phone>_<formatted time>". It goes into groupInfo[0], but the
                // background task overwrites it with the server's ID. groupInfo[2] stays null and
                // is stored as the third list-group value.
                groupID = Pref.getInstance().getPhone() + "_" + Key.DF.format(Calendar.getInstance().getTime());
                groupName = textGroupName.getText().toString().trim();
                String[] groupInfo = {groupID, groupName, null};
                onCreateGroup(contactInvtedList, groupInfo);
            }
        });
        createGroupDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        progressCreateGroup = new ProgressDialog(getActivity());
        progressCreateGroup.setCancelable(false);
        progressCreateGroup.setMessage(getResources().getString(R.string.creating_a_group));
    }

    /**
     * Wires listeners once views are bound; called from onViewCreated.
     */
    private void initFunction() {
        ItemClickSupport.addTo(listContacts).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Tapping a contact row flips its invite flag and redraws only that row; the
                // invited list is not updated until Done is pressed.
                if (contactToInviteList.get(position).getInvite()) {
                    contactToInviteList.get(position).setInvite(false);
                } else {
                    contactToInviteList.get(position).setInvite(true);
                }
                adapterInvite.notifyItemChanged(position);
                listContacts.invalidate();
            }
        });

        groupAva.setTag("FIRST");
        groupAva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAvatar();
            }
        });

        // The menu is shown only once an avatar exists; see editAvatar.
        avatarMenu = new PopupMenu(getActivity(), groupAva);
        avatarMenu.getMenuInflater().inflate(R.menu.menu_profile_avatar, avatarMenu.getMenu());
        avatarMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_preview:
                        intentToImagePreview.putExtra("official", false);
                        intentToImagePreview.putExtra("name", textGroupName.getText().toString().trim());
                        intentToImagePreview.putExtra("preview_from", "new_group");
                        // On Lollipop and later the avatar view is shared into the preview under
                        // the transition name "profile"; older versions start the preview without
                        // it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptionsCompat options = ActivityOptionsCompat.
                                    makeSceneTransitionAnimation(getActivity(), groupAva, "profile");
                            ActivityCompat.startActivity(getActivity(), intentToImagePreview, options.toBundle());
                        } else {
                            startActivity(intentToImagePreview);
                        }
                        break;
                    case R.id.menu_set:
                        pickImage();
                        break;
                    case R.id.menu_remove:
                        // Removing the avatar resets the flag, so the next avatar tap goes
                        // straight to the picker and creation sends no image.
                        groupAva.setImageResource(R.drawable.ic_group);
                        hasAvatar = false;
                        break;
                }
                return true;
            }
        });

        textGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A name of only whitespace counts as empty; every keystroke re-runs
                // validationCheck.
                if (textGroupName.getText().toString().trim().length() > 0) {
                    hasName = true;
                } else {
                    hasName = false;
                }
                validationCheck();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel sets hasClick and invalidates the menu, so
                // onPrepareOptionsMenu shows the search action.
                hasClick = true;
                getActivity().invalidateOptionsMenu();
                adapterInvite.notifyDataSetChanged();
                invitedNewGroupLayout.setVisibility(View.VISIBLE);
                invitedNewGroupLayout.startAnimation(Anim.slideInBottom(getContext()));
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasClick = false;
                getActivity().invalidateOptionsMenu();
                // Done hands the full contact list to adapterInvited. The adapter's item count
                // then sets hasInvited and the empty-state text.
                adapterInvited.updateList(contactToInviteList);
                invalidateData(adapterInvited.getItemCount());
                invitedNewGroupLayout.setVisibility(View.GONE);
                invitedNewGroupLayout.startAnimation(Anim.slideOutBottom(getContext()));
            }
        });

        // Create stays disabled until the group has both a name and at least one invited member.
        btnCreate.setEnabled(false);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds the pickable list from the current contacts of Fragment_Contacts, each unticked.
     * Clearing first stops repeated calls from duplicating rows. Fragment_Contacts.getInstance()
     * must be non-null here.
     */
    private void getUserContacts() {
        if (contactToInviteList.size() > 0) {
            contactToInviteList.clear();
        }
        List<Contact> contactList = Fragment_Contacts.getInstance().contactList;
        for (int i = 0; i < contactList.size(); i++) {
            ContactToInvite list = new ContactToInvite(
                    contactList.get(i).getAvatar(),
                    contactList.get(i).getPhone(),
                    contactList.get(i).getName(),
                    contactList.get(i).getStatus(),
                    false);
            contactToInviteList.add(list);
        }
        adapterInvite.notifyDataSetChanged();
        listContacts.invalidate();
    }

    private void editAvatar() {
        // With no avatar yet there is nothing to preview or remove, so the picker opens directly.
        if (hasAvatar) {
            avatarMenu.show();
        } else {
            pickImage();
        }
    }

    private void pickImage() {
        // Passes the static instance to the picker, not this.
        ImagePicker.chooseImage(getActivity(), instance);
    }

    /**
     * Create is enabled and given the confirm dialog only when both flags are true. Otherwise the
     * button is disabled and its listener is removed as well.
     */
    private void validationCheck() {
        if (hasName && hasInvited) {
            btnCreate.setEnabled(true);
            btnCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createGroupDialog.show();
                }
            });
        } else {
            btnCreate.setEnabled(false);
            btnCreate.setOnClickListener(null);
        }
    }

    /**
     * Starts only when XmppService reports a server connection; otherwise a toast is shown and
     * nothing else happens. groupInfo becomes the task's params array, so writes to params[0]
     * inside doInBackground also change groupInfo.
     */
    private void onCreateGroup(final List<ContactToInvite> invitedContacts, final String[] groupInfo) {
        if (XmppService.isOnlineToServer()) {
            AsyncTask<String, Integer, Boolean> asyncCreateGroup = new AsyncTask<String, Integer, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressCreateGroup.show();
                    Log.d("WOP", invitedContacts.size() + groupInfo[0] + groupInfo[1]);
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    synchronized (this) {
                        // With no invited members the task returns false without contacting the
                        // server.
                        if (invitedContacts.size() > 0) {
                            // The current user is appended to the same list object as
                            // contactInvtedList, so the member list that is sent and saved
                            // includes the creator.
                            invitedContacts.add(new ContactToInvite(Pref.getInstance().getPhone(), Pref.getInstance().getName()));
                            String requestGroupName = params[1];
                            // Clears the local ID so that only a server-assigned ID is used below.
                            groupID = null;
                            synchronized (this) {
                                if (hasAvatar) {
                                    // Both sizes come from the reserved avatar. The 480 by 480
                                    // copy is encoded into the create request and saved; the 100
                                    // by 100 copy is saved as a thumbnail.
                                    Bitmap avatarResized = Bitmap.createScaledBitmap(AvatarReserver.getInstance().getAvatar(), 480, 480, false);
                                    Bitmap avatarThumbResized = Bitmap.createScaledBitmap(AvatarReserver.getInstance().getAvatar(), 100, 100, false);
                                    String avaBitmapString = ImageCoder.encodeToString(avatarResized);
                                    groupID = request_groupID(requestGroupName, avaBitmapString);
                                    // A null ID means the connection dropped while waiting, so
                                    // creation stops here.
                                    if (groupID == null) return false;
                                    params[0] = groupID;

                                    // Files are named ava_<id> and ava_t_<id> in app_avatar under
                                    // the app data directory, using the server ID.
                                    ImageCoder.saveBitmap(avatarResized, new File(App.getContext().getApplicationInfo().dataDir + "/app_avatar/ava_" + params[0]), Bitmap.CompressFormat.PNG);
                                    ImageCoder.saveBitmap(avatarThumbResized, new File(App.getContext().getApplicationInfo().dataDir + "/app_avatar/ava_t_" + params[0]), Bitmap.CompressFormat.PNG);
                                } else {
                                    // Without an avatar the reserver is cleared. A null ID here
                                    // still reaches AddParticipant and then fails the groupID
                                    // check below.
                                    groupID = request_groupID(requestGroupName, null);
                                    params[0] = groupID;
                                    AvatarReserver.getInstance().setAvatar(null);
                                }

                                boolean session = AddParticipant(groupID, invitedContacts);
                                if (session && groupID != null) {
                                    // An ID already in the local group table is treated as
                                    // failure, so existing rows are never overwritten.
                                    if (!App.getContext().dbGroup.isGroupIDExists(params[0])) {
                                        App.getContext().dbGroup.addListGroup(params[0], params[1], params[2], "0");
                                        App.getContext().dbGroup.saveGroup(params[0], invitedContacts);
                                    } else {
                                        // Toasts must be shown from the UI thread
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), "Group targetId has existed", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        return false;
                                    }
                                    return true;
                                }
                            }
                            return false;
                        }
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(final Boolean result) {
                    super.onPostExecute(result);
                    // handler is nulled in onDestroy, so a result that arrives after destruction
                    // is dropped.
                    if (handler == null) return;
                    // After a 500 ms delay the progress dialog is dismissed. On success the group
                    // becomes the current chat and gets chat rows, Act_Chatroom opens it, and this
                    // activity finishes. The home pager then switches to the recent-chats tab if
                    // Act_Home exists.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressCreateGroup.dismiss();
                            if (result) {
                                Pref.getInstance().setCurrentChatId(groupID);
                                App.getContext().dbChat.newChat(groupID);
                                App.getContext().dbChat.recentChat(groupID);
                                Intent intentToRoom = new Intent(getActivity(), Act_Chatroom.class);
                                intentToRoom.putExtra("roomtype", "chat_group");
                                intentToRoom.putExtra("targetId", groupID);
                                getActivity().startActivityForResult(intentToRoom, 1);
                                getActivity().finish();
                                Fragment_Contacts.getInstance().loadGroups();
                                Act_Home act = Act_Home.getInstance();
                                if (act == null) return;
                                act.viewPager.setCurrentItem(act.RECENT_CHAT_IDX_TAB);
                            }
                        }
                    }, 500);
                }
            };
            asyncCreateGroup.execute(groupInfo);
        } else {
            Toast.makeText(getContext(), "No network connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the image held by AvatarReserver and sets hasAvatar, so creation uploads it.
     */
    public void setGroupAvatar() {
        groupAva.setImageBitmap(AvatarReserver.getInstance().getAvatar());
        hasAvatar = true;
    }

    /**
     * Clears the invite flag on every entry with the given phone, so duplicates are all unticked.
     * No adapter refresh happens here.
     */
    public void updateList(String invPhone) {
        for (ContactToInvite invitedContact : contactToInviteList) {
            if (invitedContact.getPhone().equals(invPhone)) {
                invitedContact.setInvite(false);
            }
        }
    }

    /**
     * A count below 1, including 0, means there are no invitees and shows the empty text. The
     * Create button state is then recomputed.
     */
    public void invalidateData(int count) {
        if (count < 1) {
            hasInvited = false;
            textNoInvited.setVisibility(View.VISIBLE);
        } else {
            hasInvited = true;
            textNoInvited.setVisibility(View.GONE);
        }
        validationCheck();
    }

    /**
     * Sends a create-group IQ and blocks the calling thread until NgobrolGroupListener.groupID is
     * set elsewhere. The static is cleared first so a value from an earlier request is not
     * returned.
     */
    private synchronized String request_groupID(String groupName, String groupAvatarBitString) {
        GroupIQ_Create requestGroupID = new GroupIQ_Create();
        requestGroupID.setGroupName(groupName);
        NgobrolGroupListener.groupID = null;
        if (groupAvatarBitString != null) {
            requestGroupID.setGroupAvatar(groupAvatarBitString);
        }
        requestGroupID.setTo(ConfigCore.GROUP_SERVICENAME);
        requestGroupID.setType(IQ.Type.set);
        if (XmppService.isOnlineToServer()) {
            if (XmppService.xmppCore != null) {
                try {
                    // The collector is cancelled at once, so the reply is not read here and must
                    // arrive through the listener. A send failure is only printed, after which the
                    // loop below waits for either an ID or a disconnect.
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(requestGroupID).cancel();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Busy-wait until the group listener delivers the ID assigned by the server
        while (NgobrolGroupListener.groupID == null) {
            // Apart from receiving an ID, losing the connection is the only way out: it posts a
            // toast and returns null.
            if (!XmppService.isOnlineToServer()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "No network connection!", Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            }
        }
        return NgobrolGroupListener.groupID;
    }

    /**
     * Sends the member list and waits until NgobrolGroupProvider reports it has parsed the reply.
     * It returns true whenever the list is non-empty, whatever the reply, and false only for an
     * empty list.
     */
    private synchronized boolean AddParticipant(String groupID, List<ContactToInvite> invitedContacts) {
        boolean session = false;
        if (invitedContacts.size() > 0) {
            GroupIQ_Add addParticipant = new GroupIQ_Add();
            addParticipant.setGroupID(groupID);
            addParticipant.setUserList(invitedContacts);
            addParticipant.setTo(ConfigCore.GROUP_SERVICENAME);
            addParticipant.setType(IQ.Type.set);
            if (XmppService.isOnlineToServer()) {
                if (XmppService.xmppCore != null) {
                    try {
                        XmppService.xmppCore.getConnection().createPacketCollectorAndSend(addParticipant).cancel();
                    } catch (SmackException.NotConnectedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Busy-wait until the provider has parsed the server's reply
            while (!NgobrolGroupProvider.isParseTagDone && !NgobrolGroupProvider.done) {
                // Going offline forces isParseTagDone to true, which ends the wait.
                if (!XmppService.isOnlineToServer()) {
                    NgobrolGroupProvider.isParseTagDone = true;
                }
            }
            // Reset so the next request waits for its own reply; NgobrolGroupProvider.done is left
            // unchanged.
            NgobrolGroupProvider.isParseTagDone = false;
            session = true;
        }
        return session;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the static instance before init, so getInstance returns this fragment from
        // creation onward.
        setInstance(this);
        init();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity only triggers a toast and leaves activity unset.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            Toast.makeText(context, "Fragment Create Group must be called by activity", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_group, container, false);
        // Binding must come before adapter setup, because the list fields are null until then.
        // setHasOptionsMenu turns on the menu callbacks used for search.
        ButterKnife.bind(this, v);
        setHasOptionsMenu(true);
        listContacts.setHasFixedSize(true);
        listContacts.setAdapter(adapterInvite);
        listInvited.setHasFixedSize(true);
        listInvited.setAdapter(adapterInvited);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFunction();
        // Listeners are wired before contacts are loaded, and the contact list is copied fresh
        // each time the view is created.
        getUserContacts();
    }

    public void onBackPressed() {
        // Leaves at once when neither a name nor an invitee is set; otherwise asks before
        // discarding. The Cancel button also calls this method.
        if (!hasName && !hasInvited) {
            activity.onBackPressed();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage("Discard new group ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.onBackPressed();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the views, then releases the static only if no newer fragment has taken it over
        // (see setInstance).
        ButterKnife.unbind(this);
        if (App.getContext().isInstanceValidToDestroy) {
            instance = null;
        } else {
            App.getContext().isInstanceValidToDestroy = true;
        }
        if (handler != null) {
            // Removing queued runnables cancels any pending post-creation step, and nulling
            // handler makes a later onPostExecute skip it.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Search starts hidden, and its SearchView filters the invite adapter as the query
        // changes.
        inflater.inflate(R.menu.menu_group, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
        SearchView sv = (SearchView) MenuItemCompat.getActionView(item);
        searchMenu(sv);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void searchMenu(SearchView sv) {
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is not consumed, so the SearchView's default handling applies.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapterInvite.getFilter().filter(newText);
                return true;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Search is shown only while the invite panel is open. Otherwise the whole menu is
        // cleared, not just hidden.
        if (hasClick) {
            menu.findItem(R.id.action_search).setVisible(true);
        } else {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
