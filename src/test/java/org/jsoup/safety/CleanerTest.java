/*
 * Checks jsoup's clean and isValid with the basic whitelist: clean keeps text and allowed markup
 * while dropping the rest, and isValid holds only when nothing would be dropped.
 */
package org.jsoup.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.jsoup.Jsoup;
import org.junit.Test;

public class CleanerTest {

    @Test
    public void cleaningDropsUnsafeElementsAndAttributesButKeepsText() {
        // Fails unless Cleaner was loaded from target/classes, so the checks run against the class
        // built by this project.
        assertTrue(Cleaner.class.getProtectionDomain().getCodeSource().getLocation().getPath().contains("target/classes"));
        String clean = Jsoup.clean("<div>Kept <span>text</span> <b onclick=\"x()\" title=\"t\">bold</b>"
                + " <a href=\"http://example.com/\" target=\"_top\">link</a></div>", Whitelist.basic());
        // The div and span are removed but their text stays, onclick and title are removed from
        // the b, target is removed from the link, and rel="nofollow" is added to it.
        assertEquals("Kept text \n<b>bold</b> \n<a href=\"http://example.com/\" rel=\"nofollow\">link</a>", clean);
    }

    @Test
    public void onlyInputWithNothingDiscardedIsValid() {
        assertTrue(Jsoup.isValid("<p>Fine <b>bold</b> <a href=\"http://example.com/\">link</a></p>", Whitelist.basic()));
        assertFalse(Jsoup.isValid("<p onclick=\"x()\">attribute</p>", Whitelist.basic()));
        assertFalse(Jsoup.isValid("<div>element</div>", Whitelist.basic()));
        // The cleaner does not keep comments either, so a comment alone makes the input invalid.
        assertFalse(Jsoup.isValid("<p>comment<!-- c --></p>", Whitelist.basic()));
    }
}
