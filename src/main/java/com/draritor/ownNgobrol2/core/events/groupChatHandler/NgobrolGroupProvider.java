/*
 * Parses group IQ replies for Smack and hands each recognized value to an NgobrolGroupResponse
 * callback instead of building an IQ object, so parse returns null. Before reading, it resets its
 * static flags and the listener's static group fields so that values from an earlier reply do not
 * carry into this one. Leaf tags are read with nextText and dispatched by name, a group tag is
 * handed off whole, and the first end tag reached ends the parse.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NgobrolGroupProvider extends IQProvider<IQ> {

	private NgobrolGroupResponse ngobrolGroupResponse;
	/**
	 * The flag is static and volatile, so a write on the parsing thread is visible to any thread
	 * that reads it.
	 */
	public static volatile boolean done = false;
	public static volatile boolean isParseTagDone = false;



	
	public NgobrolGroupProvider(NgobrolGroupResponse ngobrolGroupResponse) {
		this.ngobrolGroupResponse = ngobrolGroupResponse;
	}
	
	@Override
	public IQ parse(XmlPullParser xpp, int initialDepth)
			throws XmlPullParserException, IOException, SmackException {

		done = false;
		isParseTagDone = false;
		NgobrolGroupListener.groupID = null;
		NgobrolGroupListener.groupLastChanges = null;
		NgobrolGroupListener.groupAvatarHash = null;
		NgobrolGroupListener.groupAvatar = null;
		NgobrolGroupListener.groupAvatarSmall = null;
		NgobrolGroupListener.groupName = null;

        // For example, a child holding <groupID>g1</groupID><name>Team</name> calls
        // onProcessGroupID("g1") and then onGetGroupName("Team"). nextText consumes each closing
        // tag, so the next end tag belongs to the enclosing element and stops the loop.
        while (!done) {
            int eventType = xpp.next();
            
            if (eventType == XmlPullParser.START_TAG
                    && (xpp.getName().equals("groupID")
                    ||  xpp.getName().equals("name")
                    ||  xpp.getName().equals("avatar")
							||  xpp.getName().equals("avasmall")
                    ||  xpp.getName().equals("hash")
                    ||  xpp.getName().equals("changes"))) {


                if (xpp.getName().equals("groupID")) {
                    String data = xpp.nextText();
                    ngobrolGroupResponse.onProcessGroupID(data);
                }

                else if (xpp.getName().equals("name")) {
                    String data = xpp.nextText();
                    ngobrolGroupResponse.onGetGroupName(data);
                }

                else if (xpp.getName().equals("avatar")) {
                    String data = xpp.nextText();
                    ngobrolGroupResponse.onGetGroupAvatar(data);
                }

								else if (xpp.getName().equals("avasmall")) {
									String data = xpp.nextText();
									ngobrolGroupResponse.onGetGroupAvatarSmall(data);
								}
                else if (xpp.getName().equals("hash")) {
                    String data = xpp.nextText();
                    ngobrolGroupResponse.onGetGroupAvatarHash(data);
                }
                else if (xpp.getName().equals("changes")) {
                    String data = xpp.nextText();
                    ngobrolGroupResponse.onGetGroupLastChanges(data);
                }

            }
            
            
            else if (eventType == XmlPullParser.START_TAG
                    && xpp.getName().equals("group")) {
                // NgobrolGroupListener's handler reads through to the group's end tag, so the loop
                // resumes after the whole group element.
                ngobrolGroupResponse.onGetGroupListFull(xpp);
            }

				
            else if (eventType == XmlPullParser.END_TAG) {
                done = true;
                isParseTagDone = true;
                // Leaves at once: the waiting request may already have reset done, and the loop
                // must not read on past this element into the next stanza.
                break;
            }
        } // end of while loop


        return null;
	}

}
