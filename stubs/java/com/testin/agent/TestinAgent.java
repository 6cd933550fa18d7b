/*
 * The static list keeps growing; nothing here clears it.
 */
package com.testin.agent;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Testin analytics agent: it keeps the breadcrumbs and sends nothing. */
public class TestinAgent {
    public static final List<String> breadcrumbs = new ArrayList<String>();

    public static void leaveBreadcrumb(String message) {
        breadcrumbs.add(message);
    }
}
