/*
 * A type with no fields or methods, so it holds no data of its own.
 */
package com.zenretro.peiyin.core.http.entity;

public class PurseInfo {
}
