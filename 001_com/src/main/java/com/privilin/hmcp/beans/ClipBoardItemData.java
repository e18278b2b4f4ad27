/*
 * One clipboard entry: its item type and its content, both strings.
 */
package com.privilin.hmcp.beans;

public class ClipBoardItemData {
    public String itemType;
    public String itemData;
}
