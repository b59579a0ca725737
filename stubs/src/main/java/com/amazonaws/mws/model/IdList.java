// Stand-in for Amazon's MWS client library: a list of ids, sent as Name.Id.1, Name.Id.2 and so on.
package com.amazonaws.mws.model;

import com.amazonaws.mws.MwsObject;

import java.util.List;

public class IdList extends MwsObject {

    public IdList(List<String> id) {
        for (int i = 0; i < id.size(); i++) {
            put("Id." + (i + 1), id.get(i));
        }
    }
}
