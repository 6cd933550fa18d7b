/*
 * Supplies the cookie spec that HttpClientWrapper registers under "compat": browser-compatible
 * parsing, plus a check that rejects a cookie whose name is null or only whitespace before the
 * usual validation runs.
 */
package cn.uc.paysdk.common.net;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.params.HttpParams;

final class BrowserCompatCookieSpecFactory implements CookieSpecFactory {

    public CookieSpec newInstance(final HttpParams params) {
        // Browser-compatible spec that also refuses a cookie with no name
        return new BrowserCompatSpec() {
            @Override
            public void validate(Cookie cookie, CookieOrigin origin) throws MalformedCookieException {
                // trim makes a name made only of spaces count as empty, so a name of " " is
                // rejected as well.
                if (cookie.getName() == null || cookie.getName().trim().length() == 0) {
                    throw new MalformedCookieException("Cookie name may not be empty");
                }
                super.validate(cookie, origin);
            }
        };
    }
}
