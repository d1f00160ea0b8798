/*
 * An immutable value for a social-login user: a required id and platform, plus an optional email,
 * name and photo URL. Instances are made only through the nested Builder. Its build() checks that
 * userId and socialPlatform are set, then passes all five values to the private constructor.
 * equals and hashCode treat the two required fields as non-null and the three optional ones as
 * nullable, so equal objects always give equal hashes.
 */
package net.telvavan.loginmodule.model;

import net.telvavan.loginmodule.services.SocialPlatform;

final class AutoValue_AJBaseUser extends AJBaseUser {

  private final String userId;
  private final SocialPlatform socialPlatform;
  private final String userEmail;
  private final String userName;
  private final String photoUrl;

  /**
   * Private, so the Builder's build() is the only way in, and it has already checked the two
   * required fields.
   */
  private AutoValue_AJBaseUser(
      final String userId,
      final SocialPlatform socialPlatform,
      final String userEmail,
      final String userName,
      final String photoUrl) {
    this.userId = userId;
    this.socialPlatform = socialPlatform;
    this.userEmail = userEmail;
    this.userName = userName;
    this.photoUrl = photoUrl;
  }



  @Override
  public String userId() {
    return userId;
  }

  @Override
  public SocialPlatform socialPlatform() {
    return socialPlatform;
  }

  @Override
  public String userEmail() {
    return userEmail;
  }
  @Override
  public String userName() {
    return userName;
  }
  @Override
  public String photoUrl() {
    return photoUrl;
  }


  @Override
  public String toString() {
    return "AJBaseUser{"
        + "userId=" + userId
        + ", socialPlatform=" + socialPlatform
        + ", userEmail=" + userEmail
        + ", userName=" + userName
        + ", photoUrl=" + photoUrl
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the accessors of any AJBaseUser, not just this class, so another subclass
    // holding the same values counts as equal.
    if (o instanceof AJBaseUser) {
      AJBaseUser that = (AJBaseUser) o;
      // userId and socialPlatform are dereferenced directly because build() rejects nulls; the
      // optional fields use a null-safe check in which two nulls match.
      return (this.userId.equals(that.userId()))
          && (this.socialPlatform.equals(that.socialPlatform()))
          && (this.userEmail == null ? that.userEmail() == null : this.userEmail.equals(that.userEmail()))
          && (this.userName == null ? that.userName() == null : this.userName.equals(that.userName()))
          && (this.photoUrl == null ? that.photoUrl() == null : this.photoUrl.equals(that.photoUrl()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash; a null
    // optional field adds 0, which matches how equals treats nulls.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= userId.hashCode();
    h$ *= 1000003;
    h$ ^= socialPlatform.hashCode();
    h$ *= 1000003;
    h$ ^= (userEmail == null) ? 0 : userEmail.hashCode();
    h$ *= 1000003;
    h$ ^= (userName == null) ? 0 : userName.hashCode();
    h$ *= 1000003;
    h$ ^= (photoUrl == null) ? 0 : photoUrl.hashCode();
    return h$;
  }

  /**
   * A mutable holder whose setters return this for chaining; if a setter is called more than once,
   * the last value wins.
   */
  static final class Builder extends AJBaseUser.Builder {
    private String userId;
    private SocialPlatform socialPlatform;
    private String userEmail;
    private String userName;
    private String photoUrl;
    @Override
    public AJBaseUser.Builder setUserId(String userId) {
      // Rejects null at once, so a required field can never be set to null; a field left unset is
      // caught later in build().
      if (userId == null) {
        throw new NullPointerException("Null userId");
      }
      this.userId = userId;
      return this;
    }
    @Override
    public AJBaseUser.Builder setSocialPlatform(SocialPlatform socialPlatform) {
      if (socialPlatform == null) {
        throw new NullPointerException("Null socialPlatform");
      }
      this.socialPlatform = socialPlatform;
      return this;
    }
    @Override
    public AJBaseUser.Builder setUserEmail(String userEmail) {
      // Optional, so null is accepted and stored as it is.
      this.userEmail = userEmail;
      return this;
    }
    @Override
    public AJBaseUser.Builder setUserName(String userName) {
      this.userName = userName;
      return this;
    }
    @Override
    public AJBaseUser.Builder setPhotoUrl(String photoUrl) {
      this.photoUrl = photoUrl;
      return this;
    }
    @Override
    public AJBaseUser build() {
      // Gathers every missing required name so one exception lists them all; with neither set, the
      // message is "Missing required properties: userId socialPlatform".
      String missing = "";
      if (this.userId == null) {
        missing += " userId";
      }
      if (this.socialPlatform == null) {
        missing += " socialPlatform";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_AJBaseUser(
          this.userId,
          this.socialPlatform,
          this.userEmail,
          this.userName,
          this.photoUrl);
    }
  }

}
