// Stand-in for Amazon's MWS client library: a list of report types, sent as Name.Type.1, Name.Type.2 and so on.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import java.util.List;

public class TypeList extends MwsObject {

    public TypeList(List<String> type) {
        for (int i = 0; i < type.size(); i++) {
            put("Type." + (i + 1), type.get(i));
        }
    }
}
