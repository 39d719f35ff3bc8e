package com.selvono.access;

/*选择联系人接口*/
public interface SelectUsersCallback{ }
