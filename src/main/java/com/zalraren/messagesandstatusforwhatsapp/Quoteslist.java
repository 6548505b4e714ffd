package com.zalraren.messagesandstatusforwhatsapp;

/**
 * Custom class to store String Data
 **/

public class Quoteslist {

    /**
     * Holds a category number or a msg_id, depending on the list. The adapters show it as text.
     */
    Integer itemPosition;
    String itemText;

    public Quoteslist(Integer catNo, String catName) {
        super();
        this.itemPosition = catNo;
        this.itemText = catName;
    }

}
