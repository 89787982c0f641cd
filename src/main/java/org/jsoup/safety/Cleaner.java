/*
 * Cleaning and checking share one path: both build an empty shell with the dirty document's base
 * URI and run copySafeNodes from its body into the shell's body. clean returns the filled shell,
 * while isValid keeps only the discard count. The visitor calls back into createSafeElement for
 * each allowed tag, so attributes are checked one element at a time.
 */
package org.jsoup.safety;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.NodeTraversor;

/**
 * Builds a clean copy of a document's body from the tags and attributes a Whitelist allows. The
 * copy is made by CleaningVisitor, which also counts every node and attribute it leaves out.
 */
public class Cleaner {
    final Whitelist whitelist;

    public Cleaner(Whitelist whitelist) {
        this.whitelist = whitelist;
    }

    public Document clean(Document dirtyDocument) {
        Document clean = Document.createShell(dirtyDocument.baseUri());
        // Only the body is walked, so nothing in the dirty document's head reaches the copy.
        copySafeNodes(dirtyDocument.body(), clean.body());
        return clean;
    }

    /** Valid when the copy leaves nothing out. */
    public boolean isValid(Document dirtyDocument) {
        Document clean = Document.createShell(dirtyDocument.baseUri());
        return copySafeNodes(dirtyDocument.body(), clean.body()) == 0;
    }

    private int copySafeNodes(Element source, Element dest) {
        CleaningVisitor visitor = new CleaningVisitor(this, source, dest);
        new NodeTraversor(visitor).traverse(source);
        // The total mixes dropped elements, dropped attributes and other dropped nodes, so zero
        // means nothing was left out.
        return visitor.numDiscarded;
    }

    /** Copies the element with its allowed attributes plus the enforced ones. */
    ElementMeta createSafeElement(Element sourceEl) {
        String tagName = sourceEl.tagName();
        Attributes attributes = new Attributes();
        int discarded = 0;
        for (Attribute attribute : sourceEl.attributes()) {
            if (whitelist.isSafeAttribute(tagName, sourceEl, attribute)) {
                attributes.put(attribute);
            } else {
                discarded++;
            }
        }
        // Enforced attributes are added after the loop and never raise the discard count.
        attributes.addAll(whitelist.getEnforcedAttributes(tagName));
        return new ElementMeta(new Element(Tag.valueOf(tagName), sourceEl.baseUri(), attributes), discarded);
    }
}
