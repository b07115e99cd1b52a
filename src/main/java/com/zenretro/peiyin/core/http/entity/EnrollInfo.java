/*
 * Groups two nested types, MyInfoDTO and OtherInfoDTO, neither of which declares any fields.
 */
package com.zenretro.peiyin.core.http.entity;

public class EnrollInfo {
    public static class MyInfoDTO {
    }

    public static class OtherInfoDTO {
    }
}
