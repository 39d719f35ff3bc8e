package com.selvono.im.adapter;

import com.selvono.im.entity.User;

/**
 * Pairs a user with the mutable selection flag that getView and updateCheckState read.
 */
public class AddressBookAdapter$ContactItem {
    public User user;
    public boolean isCheck;

    public AddressBookAdapter$ContactItem(User user, boolean isCheck) {
        super();
        this.user = user;
        this.isCheck = isCheck;
    }

}
