/*
 * Holds a list of clipboard entries, each a type and a data string.
 */
package com.privilin.hmcp.beans;

import java.util.List;

public class ClipBoardData {
    public List<ClipBoardItemData> data;
}
