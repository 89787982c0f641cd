package org.jsoup.safety;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

/**
 * Walks a source tree and copies whitelisted elements and all text under the destination.
 * Everything dropped is counted in b.
 */
final class a implements NodeVisitor {
		final Cleaner a;
		int b;
        private final Element c;
        private Element d; // current element to append nodes to

        private a(Cleaner cleaner,Element root, Element destination) 
        {
        	this.a=cleaner;
        	b = 0;
            this.c = root;
            this.d = destination;
        }

        /**
         * The byte parameter only selects this constructor and is ignored.
         */
        a(Cleaner cleaner, Element root, Element destination, byte unused)
        {
            this(cleaner, root, destination);
        }
        
        @Override
        public final void head(Node source, int depth) 
        {
            if (source instanceof Element) 
            {
                Element sourceEl = (Element) source;

                if (a.whitelist.isSafeTag(sourceEl.tagName())) 
                { // safe, clone and copy safe attrs
                    b meta = a.createSafeElement(sourceEl);
                    Element destChild = meta.a;
                    d.appendChild(destChild);

                    // Adds the count returned with the copy to the discard total.
                    b += meta.b;
                    // Descends, so later children go under this copy. tail pops only for safe
                    // tags, keeping the two in step.
                    d = destChild;
                } else if (source != c) 
                { // not a safe tag, so don't add. don't count root against discarded.
                    b++;
                }
            } else if (source instanceof TextNode) 
            {
                TextNode sourceText = (TextNode) source;
                // Text is always kept, even inside dropped elements.
                TextNode destText = new TextNode(sourceText.getWholeText(), source.baseUri());
                d.appendChild(destText);
            } else { // data, comment, etc and not text
                b++;
            }
        }

        @Override
        public final void tail(Node source, int depth) 
        {
            // Must apply the same safe-tag test as head, or d drifts away from the matching
            // destination element.
            if (source instanceof Element && a.whitelist.isSafeTag(source.nodeName())) 
            {
                d = d.parent(); // would have descended, so pop destination stack
            }
        }
    }
