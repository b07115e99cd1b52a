/*
 * A type with no fields or methods, so it carries no data of its own.
 */
package com.zenretro.peiyin.core.http.entity;

public class DyUserProfile {
}
