package com.valderix.util;

/** Created by the notification code before it posts or formats a notification; it holds nothing. */
public class Helper {
}
