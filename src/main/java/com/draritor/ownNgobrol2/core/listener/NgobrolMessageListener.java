/*
 * Receives Smack chat messages and chat-state events and sorts each stanza by its type, body and
 * subject. A plain chat is either a transaction notice from the same domain or a chat to store, a
 * "bot" subject is stored and then checked for a trigger, an "ack" subject from the messaging
 * address goes to the idle flag or the callback, and a body-less chat is read as a delivery
 * receipt. Stored chats go through processIncomingSingleChat, which writes the chat and
 * recent-chat rows, refreshes the open fragments on their UI threads and posts a notification
 * through NgobrolNotification. checkResource runs after every branch.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.model.TransactionMessageJSON;
import com.draritor.ownNgobrol2.service.XmppService;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateListener;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

/**
 * Registered as both the message and the chat-state listener; everything beyond the callback below
 * comes from App singletons and static UI instances.
 */
public class NgobrolMessageListener implements ChatMessageListener, ChatStateListener {

	private static final String TAG = NgobrolMessageListener.class.getSimpleName();

	/**
	 * Receives server acks and delivery receipts; set once by the constructor and used without a
	 * null check.
	 */
	private NgobrolChatStateImp chatStateListener;

	public NgobrolMessageListener(NgobrolChatStateImp chatStateListener) {
		this.chatStateListener = chatStateListener;
	}

	/**
	 * Synchronized on this listener, so two messages given to the same instance never interleave
	 * their database writes and notifications.
	 */
	@Override
	public synchronized void processMessage(final Chat chat, final Message message) {
		// Plain chat with a body and no subject; chats that carry a subject fall through to the
		// later branches.
		if (message.getType() == Message.Type.chat && message.getBody() != null && message.getSubject() == null) {
			String resource = ConfigCore.DEFAULT_RESOURCE_NAME;
			// check resource entity
			String to = message.getTo();
			// A recipient like "me@d/res" yields resource "res"; without a '/', only
			// official-account or broadcast senders are stored.
			if (to.contains("/")) {
				resource = to.split("/")[1];
				String[] senderSplit = message.getFrom().split("@");
				String sender = senderSplit[0];
				// Local part compared case-insensitively and domains must match, e.g. from
				// "infotransaksi@d/x" to "me@d/y" both give "d", so the body is read as
				// transaction JSON instead of a chat.
				if (sender.equalsIgnoreCase("infotransaksi")
						&& domainOf(message.getFrom()).equalsIgnoreCase(domainOf(to))) {
					TransactionMessageJSON trxJson = TransactionMessageJSON.convertFromJSON(message.getBody());
					// Only a parsed transaction with an id is notified; otherwise the message is
					// dropped without storing.
					if (trxJson != null && trxJson.trx_id != null) {
						NgobrolNotification.notificationTransaction(XmppService.xmppCore.getXmppService(), trxJson, false);
					}
				} else {
					// On the default resource, chats from anyone are stored; on any other
					// resource, only official-account or broadcast senders are stored.
					if (resource.equals(ConfigCore.DEFAULT_RESOURCE_NAME)) {
						processIncomingSingleChat(message);
					} else if (App.getContext().dbContact.isOfficialAccountContact(sender) ||
							App.getContext().dbUserBroadcast.isUserBroadcast(sender)) {
						processIncomingSingleChat(message);
					}
				}
			} else {
				String[] senderSplit = message.getFrom().split("@");
				String sender = senderSplit[0];
				if (App.getContext().dbContact.isOfficialAccountContact(sender) ||
						App.getContext().dbUserBroadcast.isUserBroadcast(sender)) {
					processIncomingSingleChat(message);
				}
			}
			// The receipt goes out whenever this branch runs, even if the message was not stored.
			sendReceivedMessage(message);
		} else if (message.getType() == Message.Type.chat
			&& message.getBody() != null && message.getSubject() != null
			&& message.getSubject().trim().toLowerCase().equals("bot")) {
				// Bot messages are stored like any chat first, then checked for the bot trigger.
				processIncomingSingleChat(message);
				processIncomingBot(message);
		} else if (message.getBody() != null && message.getFrom().equals("messaging.example") && message.getSubject() != null
				&& message.getSubject().trim().toLowerCase().equals("ack")) {
			// The body is expected as "<id>@<subject>"; element 1 is the text between the first
			// and second '@', e.g. "abc@ack" gives id "abc" and subject "ack".
			String[] splitter = message.getBody().split("@");
			String body = splitter[0];
			String subject = splitter[1];
			// Subject "ack" only clears the app's idle flag; any other subject is handed to
			// onReceivedByServer with the id part.
			if (subject != null && subject.trim().toLowerCase().equals("ack")) {
				if (App.getContext() != null) {
					App.getContext().setIDLE(false);
				}
			} else if (subject != null) {
				chatStateListener.onReceivedByServer(message, body, subject);
			}
		} else if (message.getBody() == null && message.getFrom() != null && message.getSubject() == null && message.getType().equals(Message.Type.chat)) {
			DeliveryReceipt deliveryReceiptResponse = (DeliveryReceipt) message.getExtension("urn:xmpp:receipts");
			if (deliveryReceiptResponse != null) {
				String body = deliveryReceiptResponse.getId();
				String from = message.getFrom().split("@")[0];
				chatStateListener.onReceivedChatByUser(message, from, body);
			}
		}
		// Runs for every message, including those no branch above matched.
		checkResource(message);
	}

	@Override
	public void stateChanged(Chat chat, ChatState chatState) {
		try {
			String from = chat.getParticipant().split("@")[0].trim();
		} catch (NullPointerException e) {
			e.printStackTrace();
			Log.e(TAG, "On State Changed -> Error while parsing contact!");
		}
	}

	private static String domainOf(String jid) {
		int at = jid.indexOf('@');
		String rest = at >= 0 ? jid.substring(at + 1) : jid;
		int slash = rest.indexOf('/');
		return slash >= 0 ? rest.substring(0, slash) : rest;
	}

	/**
	 * Fires the chatroom fragment's bot call only when the trimmed, lower-cased body is "show me
	 * 2", a chatroom fragment exists and a chat is open; the chat-id comparison happens later, on
	 * the UI thread.
	 */
	private void processIncomingBot(Message message) {
		final String body = message.getBody();

		final Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
		if(fragment != null && Act_Chatroom.currentChatId != null){
			if(body != null){
				if(body.trim().toLowerCase().equals("show me 2")){
					fragment.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if("6280000000000".equals(Act_Chatroom.currentChatId)){
								fragment.callBot();
							}
	
						}
					});
				}
			}
		}
	}

	/**
	 * Stores one incoming personal message, then updates the recent chat, the UI, the notification
	 * and the sender's known resources, in that order. It returns early without storing for an
	 * unknown JSON type, and after an insert with a negative result.
	 */
	private void processIncomingSingleChat(Message message) {
		final String from = message.getFrom();
		final String to = message.getTo();
		final String body = message.getBody();
		final String stanzaId = message.getStanzaId();

		String type = "txt";
		NgobrolMessage ngobrolMessage = new NgobrolMessage();
		ngobrolMessage.setSender(from);
		ngobrolMessage.setReceiver(to);
		ngobrolMessage.setMessages(body);
		ngobrolMessage.setMessagesType("chat");
		ngobrolMessage.setMessagesID(stanzaId);

		// From "62811@d/res" this gives fromId "62811" and resource "res"; with no '/', resource
		// stays null and the resource update at the end is skipped.
		String[] fromSplit = from.split("\\@");
		String fromId = fromSplit[0];
		//domain, resource

		String resource = null;

		if (fromSplit.length > 1) {
			String[] fromSplit2 = fromSplit[1].split("/");
			if (fromSplit2.length > 1) {
				resource = fromSplit2[1];
			}
		}

		// Receive time in milliseconds as a string, replaced by the corrected delay stamp when the
		// message carries delay information.
		String createAt = System.currentTimeMillis()+"";

		ExtensionElement pe = message.getExtension(ConfigCore.MESSAGE_NAMESPACE_DELAY);
		if (pe != null) {
			DelayInformation delay = (DelayInformation) pe;
			if (delay != null && delay.getStamp() != null) {
				createAt = App.correctionDate(0, delay.getStamp()).getTime()+"";
			}
		}

		String fromName;
		Cursor cursor = null;
		// With no matching contact row, reading the unpositioned cursor throws
		// CursorIndexOutOfBoundsException and the name falls back to "+" plus the id, e.g.
		// "+62811".
		try {
			cursor = App.getContext().dbContact.getContactName(fromId);
			cursor.moveToFirst();
			fromName = cursor.getString(cursor.getColumnIndex("name"));
		} catch (CursorIndexOutOfBoundsException e) {
			fromName = "+" + fromId;
		}

		if (cursor != null)
			cursor.close();

		App.getContext().dbChat.newChat(fromId);

		App.getContext().dbChat.recentChat(fromId);

		String recentChatMsg;

		String msgTxt = body;
		String msgType = null;
		String msgCaption = null;
		String msgSize = null;

		// A JSON body carries type, content, description and fileSize. Media content is prefixed
		// with a tag and the sender, e.g. "img" content "a.jpg" from 62811 becomes
		// "IMG_62811_a.jpg", and the recent-chat preview becomes a fixed phrase.
		if (BodyMessageJSON.isJSONValid(msgTxt)) { //handle if not in JSON format
			BodyMessageJSON body2 = BodyMessageJSON.convertFromJSON(msgTxt);
			if (body2.type != null && body2.content != null) {
				type = body2.type;
				msgTxt = body2.content;
				msgCaption = body2.description;
				msgSize = body2.fileSize;
				
				switch (type) {
					case "img":
						type = "img";
						msgTxt = "IMG_" + fromId + "_" + msgTxt;
						recentChatMsg = "share a picture";
						break;
					case "vid":
						type = "vid";
						msgTxt = "VID_" + fromId + "_" + msgTxt;
						recentChatMsg = "share a video";
						break;
					case "aud":
						type = "aud";
						msgTxt = "AUD_" + fromId + "_" + msgTxt;
						recentChatMsg = "share an audio";
						break;
					case "doc":
						type = "doc";
						msgTxt = "DOC_" + fromId + "_" + msgTxt;
						recentChatMsg = "share a document";
						break;
					case "con":
						type = "con";
						recentChatMsg = "share a contact";
						break;
					case "loc":
						type = "loc";
						recentChatMsg = "share a location";
						break;
					// An unknown type shows a toast on the main thread and returns before anything
					// is stored.
					default:
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(App.getContext(), "Unknown type message comes !", Toast.LENGTH_SHORT).show();
							}
						});
						return;
				}
			} else {
				// JSON without a type or content is stored with null type, text and preview.
				type = null;
				msgTxt = null;
				recentChatMsg = null;
			}
		} else if (msgTxt.startsWith(":ns#") &&
					msgTxt.endsWith("#:")) {
			String stickerName = App.getContext().dbSticker.getStickerName(msgTxt);
			if (stickerName == null) {
				stickerName = "unknown";
			}
			msgTxt = stickerName;
			type = "stc";
			recentChatMsg = "sent a sticker";
		} else {
			recentChatMsg = msgTxt;
		}
		
		NgobrolChat ngobrolChat = new NgobrolChat(
				fromId,
				stanzaId,
				null,
				"0",
				type,
				msgTxt,
				null,
				null,
				null,
				msgCaption,
				msgSize,
				createAt
		);

		// A negative result means the insert did not happen, so no recent-chat update, UI refresh
		// or notification follows.
		long chatResult = App.getContext().dbChat.chatFrom(ngobrolChat);
		
		if (chatResult < 0)
			return;

		App.getContext().dbChat.updateRecentChat(
				new NgobrolRecentChat(
						fromId,
						null,
						"chat_personal",
						"0",
						recentChatMsg,
						createAt
				)
		);

		// If the chat list is on the home screen, only the list is refreshed. Otherwise a
		// notification is posted unless the app is active with this sender's room open. If no chat
		// list exists yet, the list is refreshed and a notification is always posted.
		if (Fragment_Chats.getInstance() != null) {
			if (Fragment_Chats.getInstance().isInHome()) {

				fetchChat(true, ngobrolChat);

			} else {
				boolean notInRoom = true;

				// The room counts as open only when the app is active and the current chat equals
				// "CHAT_" plus the sender id.
				if (App.getContext().getActive() && Act_Chatroom.getCurrentChat() != null &&
						Act_Chatroom.getCurrentChat().equals("CHAT_" + fromId))
					notInRoom = false;

				fetchChat(notInRoom, ngobrolChat);

				if (notInRoom) {
					NgobrolNotification.notificationMessage(
							fromName,
							fromId,
							recentChatMsg,
							false
					);
				}
			}
		} else {
			fetchChat(true, ngobrolChat);

			NgobrolNotification.notificationMessage(
					fromName,
					fromId,
					recentChatMsg,
					false
			);
		}

		// Appends a new resource to the contact's comma-separated list. For a non-official sender
		// with no stored resource in either contact table, the list starts as the default name, so
		// resource "r2" is stored as "<default>,r2". The contains check is a substring test.
		if (resource != null && App.getContext() != null) {
			DB_Contact dbContact = App.getContext().dbContact;
			String currentResource = dbContact.getCurrentResourcesByPhone(fromId);
			if (!dbContact.isOfficialAccountContact(fromId) && currentResource == null
					&& App.getContext().dbOuterContact.getCurrentResourcesByPhone(fromId) == null) {
				currentResource = ConfigCore.DEFAULT_RESOURCE_NAME;
			}
			if (currentResource != null && !currentResource.contains(resource)) {
				String text = currentResource + "," + resource;
				dbContact.updateCurrentResourceByPhone(text, fromId);
			}
		}

	}

	/**
	 * A false flag means the sender's room is open, so the chat is loaded into Fragment_Chatroom
	 * on its UI thread. The list and unread count are refreshed whenever Act_Home is the current
	 * activity, whatever the flag.
	 */
	private void fetchChat(boolean createNotification, final NgobrolChat chatIn) {

		if (!createNotification) {
			Fragment_Chatroom.getInstance().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Fragment_Chatroom.getInstance().loadChat(chatIn);
				}
			});
		}


		if (App.getContext().getCurrentActivity() instanceof Act_Home) {
			Act_Home.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Fragment_Chats.getInstance().updateListChats(-1);
					Act_Home.getInstance().getUnreadChat();
				}
			});
		}
	}

	/**
	 * Addressed to the sender's local part only. A receipt goes out only for stanzas that have an
	 * id and no paused, composing or receipt extension, so typing notices and receipts are never
	 * acknowledged.
	 */
	private void sendReceivedMessage(Message message) {
		String to = message.getFrom().split("@")[0];
		String stanzaId = message.getStanzaId();
		ExtensionElement paused = message.getExtension("paused", "http://jabber.org/protocol/chatstates");
		ExtensionElement composing = message.getExtension("composing", "http://jabber.org/protocol/chatstates");
		ExtensionElement deliveryReceipts = message.getExtension("urn:xmpp:receipts");

		if (paused == null && composing == null && deliveryReceipts == null) {
			if (stanzaId != null) {
				DeliveryReceipt dr = new DeliveryReceipt(stanzaId);
				Message msg = new org.jivesoftware.smack.packet.Message();
				msg.setTo(to);
				msg.addExtension(dr);
				if (XmppService.xmppCore != null) {
					XmppService.xmppCore.sendReceivedMessage(msg);
				}
			}
		}
	}

	/**
	 * For a sender with a resource, this creates an outer contact from the roster presence status
	 * if none exists, or updates the stored resource when it differs.
	 */
	private void checkResource(Message message) {
		String from = message.getFrom();
		if (from.contains("/")) {
			String[] fromSplit = from.split("@");
			String fromId = fromSplit[0];
			String resource = from.split("/")[1];
			if (!App.getContext().dbContact.isOfficialAccountContact(fromId) ||
					!App.getContext().dbUserBroadcast.isUserBroadcast(fromId) || 
					!App.getContext().dbContact.isContact(fromId)) {
				if (!App.getContext().dbOuterContact.isOuterContact(fromId)) {
					Roster roster = Roster.getInstanceFor(XmppService.xmppCore.getConnection());
					Presence presence = roster.getPresence(from.split("/")[0]);
					App.getContext().dbOuterContact.newOuterContact(null, presence.getStatus(), fromId, resource);
				} else if (!App.getContext().dbOuterContact.getCurrentResourcesByPhone(fromId).equals(resource)) {
					App.getContext().dbOuterContact.updateCurrentResourceByPhone(resource, fromId);
				}
			}
		}
	}
}
