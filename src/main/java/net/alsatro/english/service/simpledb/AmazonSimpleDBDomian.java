package net.alsatro.english.service.simpledb;

/**
 * SimpleDB domains holding the users' saved articles: one for the Balkans edition, one shared by
 * the others.
 */
public class AmazonSimpleDBDomian {

    public static final String AWS_USERS_NEWS = "UserNews";
    public static final String AWS_USERS_NEWS_BALKANS = "UserNewsBalkans";
}
