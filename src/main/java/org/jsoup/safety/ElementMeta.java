/*
 * Bundles the two results of one createSafeElement call so the visitor can attach the copy and add
 * its count.
 */
package org.jsoup.safety;

import org.jsoup.nodes.Element;

/**
 * What Cleaner.createSafeElement returns: the safe copy in el and the number of attributes left
 * out in numAttribsDiscarded.
 */
final class ElementMeta {
    final Element el;
    final int numAttribsDiscarded;

    ElementMeta(Element element, int discarded) {
        el = element;
        numAttribsDiscarded = discarded;
    }
}
