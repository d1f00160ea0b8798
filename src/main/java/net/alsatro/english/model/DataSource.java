package net.alsatro.english.model;

import net.alsatro.english.controller.LenguageController;

/**
 * Provides the datasource ids, depending on whether the app runs the english or the arabic version
 * */

public class DataSource {

    /**
     * These defaults serve the non-Arabic version. The constructor overwrites them when the Arabic
     * version is active.
     */
    private String VIDEO_DATASOURCE = "140204094724441";
    private String PICTURE_DATASOURCE = "140220121329009";
    private String OPINION_DATASOURCE = "140130065247497";
    private String GENERAL_DATASOURCE = "131112152452245";
    private String GENERAL_AR_DATASOURCE = "news";
    private String PERSONAL_DATASOURCE = "personal";
    private static DataSource dataSource;

    /**
     * If the app is in arabic, uses the ids of the api for the arabic version
     * */

    private DataSource() {
        // The language is checked once, when the singleton is built. A later language switch does
        // not change the ids returned.
        if (LenguageController.isVersionArabic()) {
            useArabicDataSources();
        }
    }

    /**
     * Returns the existing instance, creating it if needed
     */

    public static synchronized DataSource getInstance() {
        if (dataSource == null) dataSource = new DataSource();
        return dataSource;
    }

    /**
     * Switches each datasource to the one used by the arabic app
     * */

    private void useArabicDataSources () {
        VIDEO_DATASOURCE = "latestepisode";
        PICTURE_DATASOURCE = "photogallery";
        OPINION_DATASOURCE = "knowledge";
        GENERAL_DATASOURCE = "topstory";
        // The general Arabic and personal sources are the same in both versions.
        GENERAL_AR_DATASOURCE = "news";
        PERSONAL_DATASOURCE = "personal";
    }

    public String getVideoDataSource() {
        return VIDEO_DATASOURCE;
    }

    public String getPictureDataSource() {
        return PICTURE_DATASOURCE;
    }

    public String getOpinionDataSource() {
        return OPINION_DATASOURCE;
    }

    public String getGeneralDataSource() {
        return GENERAL_DATASOURCE;
    }

    public String getArabicDataSource() { return  GENERAL_AR_DATASOURCE; }

    public String getPersonalDataSource() { return PERSONAL_DATASOURCE;}
}
