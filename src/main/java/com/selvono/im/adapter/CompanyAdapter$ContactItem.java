package com.selvono.im.adapter;

import com.selvono.im.entity.User;

/**
 * Pairs a user with the mutable selection flag that getView reads for the check box.
 */
public class CompanyAdapter$ContactItem {
    public User user;
    public boolean isCheck;

    public CompanyAdapter$ContactItem(User user, boolean isCheck) {
        super();
        this.user = user;
        this.isCheck = isCheck;
    }

}
