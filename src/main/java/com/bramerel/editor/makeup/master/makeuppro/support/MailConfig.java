package com.bramerel.editor.makeup.master.makeuppro.support;

/**
 * Where users' mail to the app goes.
 */
public class MailConfig {
    private static final String CONTACT_ADDRESS = "support@pretty-makeup.example";

    public static String getAddress() {
        return CONTACT_ADDRESS;
    }
}
