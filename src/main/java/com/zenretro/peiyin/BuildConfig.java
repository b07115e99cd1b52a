package com.zenretro.peiyin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
