package org.jsoup.safety;

import org.jsoup.nodes.Element;

/**
 * What Cleaner.createSafeElement returns: the safe copy in a and the number of attributes left
 * out in b.
 */
final class b {
    final Element a;
    final int b;

    b(Element element, int discarded) {
        a = element;
        b = discarded;
    }
}
