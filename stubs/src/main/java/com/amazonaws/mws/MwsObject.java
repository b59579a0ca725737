// Stand-in for Amazon's MWS client library: the base of its model, holding a request's
// parameters under their MWS names, or an answer's parsed XML element.
package com.amazonaws.mws;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class MwsObject {

    protected final Map<String, String> params = new LinkedHashMap<>();
    protected OutputStream out;
    protected Element element;
    protected Map<String, List<String>> headers;

    protected MwsObject() {
    }

    protected MwsObject(Element element) {
        this.element = element;
    }

    /** Lists and other objects are flattened under the name, as in MarketplaceIdList.Id.1. */
    protected void put(String name, Object value) {
        if (value instanceof MwsObject list) {
            list.params.forEach((key, item) -> params.put(name + "." + key, item));
        } else if (value instanceof XMLGregorianCalendar date) {
            params.put(name, date.toXMLFormat());
        } else if (value != null) {
            params.put(name, value.toString());
        }
    }

    protected <T> List<T> all(String tag, Function<Element, T> type) {
        List<T> found = new ArrayList<>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (tag.equals(node.getNodeName())) {
                found.add(type.apply((Element) node));
            }
        }
        return found;
    }

    protected <T> T get(String tag, Function<Element, T> type) {
        List<T> found = all(tag, type);
        return found.isEmpty() ? null : found.get(0);
    }

    protected boolean has(String tag) {
        return get(tag, e -> e) != null;
    }

    protected String text(String tag) {
        return get(tag, Element::getTextContent);
    }

    protected XMLGregorianCalendar date(String tag) {
        return get(tag, e -> DatatypeFactory.newDefaultInstance().newXMLGregorianCalendar(e.getTextContent()));
    }
}
