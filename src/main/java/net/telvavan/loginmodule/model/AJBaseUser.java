package net.telvavan.loginmodule.model;

import net.telvavan.loginmodule.services.SocialPlatform;

/**
 * One signed-in account of the login module. userId and socialPlatform are always set; email,
 * name and photo URL may be null. Instances come from builder().
 */
public abstract class AJBaseUser {

    public abstract String userId();

    public abstract SocialPlatform socialPlatform();

    public abstract String userEmail();

    public abstract String userName();

    public abstract String photoUrl();

    public static Builder builder() {
        return new AutoValue_AJBaseUser.Builder();
    }

    public abstract static class Builder {

        public abstract Builder setUserId(String userId);

        public abstract Builder setSocialPlatform(SocialPlatform socialPlatform);

        public abstract Builder setUserEmail(String userEmail);

        public abstract Builder setUserName(String userName);

        public abstract Builder setPhotoUrl(String photoUrl);

        public abstract AJBaseUser build();
    }
}
