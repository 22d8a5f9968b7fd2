package com.parse;

/** Test helper: lets the next test's Application initialize Parse afresh. */
public class ParseTestReset {
    public static void reset() throws ParseException {
        ParseUser.logOut();
        Parse.eventuallyQueue = null;
        Parse.destroy();
    }
}
