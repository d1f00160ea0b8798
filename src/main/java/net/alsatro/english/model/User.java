package net.alsatro.english.model;

import java.io.Serializable;

/**
 * The signed-in user, as stored in the USER_INFORMATION preference.
 */
public class User implements Serializable {
    public String nickname;
    public String UID;
    public String email;
    public String photoURL;
    public String thumbnailURL;
    public String password;
}
