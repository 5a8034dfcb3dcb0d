package com.miroren.bigchar2.ui.disc;

public final class DiscStrings {
}
