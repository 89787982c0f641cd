/*
 * A NodeTraversor calls head before a node's children and tail after them, and the visitor keeps
 * destination on the copy that matches the current source element. head copies allowed elements
 * and all text and counts the rest, while tail steps back up. An element whose tag is not allowed
 * is skipped, but its children are still visited. Its allowed descendants therefore land in the
 * copy of the nearest allowed ancestor.
 */
package org.jsoup.safety;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

/**
 * Walks a source tree and copies whitelisted elements and all text under the destination.
 * Everything dropped is counted in numDiscarded.
 */
final class CleaningVisitor implements NodeVisitor {
		final Cleaner cleaner;
		/**
		 * Read by Cleaner once the walk ends, and it includes dropped attributes. Example: for a p
		 * with no attributes holding a b, text x and a comment, with only p allowed, b and the
		 * comment add 1 each for a total of 2, and x goes under the copy of p.
		 */
		int numDiscarded;
        private final Element root;
        private Element destination; // current element to append nodes to

        CleaningVisitor(Cleaner cleaner,Element root, Element destination) 
        {
        	this.cleaner=cleaner;
        	numDiscarded = 0;
            this.root = root;
            this.destination = destination;
        }
        
        @Override
        public final void head(Node source, int depth) 
        {
            if (source instanceof Element) 
            {
                Element sourceEl = (Element) source;

                if (cleaner.whitelist.isSafeTag(sourceEl.tagName())) 
                { // safe, clone and copy safe attrs
                    ElementMeta meta = cleaner.createSafeElement(sourceEl);
                    Element destChild = meta.el;
                    destination.appendChild(destChild);

                    // Adds the count returned with the copy to the discard total.
                    numDiscarded += meta.numAttribsDiscarded;
                    // Descends, so later children go under this copy. tail pops only for safe
                    // tags, keeping the two in step.
                    destination = destChild;
                } else if (source != root) 
                { // not a safe tag, so don't add. don't count root against discarded.
                    numDiscarded++;
                }
            } else if (source instanceof TextNode) 
            {
                TextNode sourceText = (TextNode) source;
                // Text is always kept, even inside dropped elements.
                TextNode destText = new TextNode(sourceText.getWholeText(), source.baseUri());
                destination.appendChild(destText);
            } else { // data, comment, etc and not text
                numDiscarded++;
            }
        }

        @Override
        public final void tail(Node source, int depth) 
        {
            // Must apply the same safe-tag test as head, or destination drifts away from the copy
            // that matches source.
            if (source instanceof Element && cleaner.whitelist.isSafeTag(source.nodeName())) 
            {
                destination = destination.parent(); // would have descended, so pop destination stack
            }
        }
    }
