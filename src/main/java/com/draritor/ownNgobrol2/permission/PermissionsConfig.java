/*
 * Request codes for permission prompts; each is distinct so a result callback can tell which
 * request it answers.
 */
package com.draritor.ownNgobrol2.permission;

public class PermissionsConfig {

    public static final int CONTACT = 101;
    public static final int STORAGE = 201;
    public static final int CAMERA = 301;
    public static final int PHONE_STATE = 401;
}
