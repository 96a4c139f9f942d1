package com.brivitro.framework.photo;

/**
 * SELECT hands the picked files back as they are; HEAD sends the pick through the editor first.
 */
public enum PhotoType {
    SELECT,
    HEAD
}
