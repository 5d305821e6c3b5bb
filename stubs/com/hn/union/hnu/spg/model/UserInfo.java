package com.hn.union.hnu.spg.model;

/**
 * Stand-in for the HN union sign-in SDK (not the real SDK): the signed-in user, of which the
 * project reads nothing.
 */
public class UserInfo {
}
