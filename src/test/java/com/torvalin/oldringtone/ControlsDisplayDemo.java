package com.torvalin.oldringtone;

/** The screen class createFragment finds for the display-controls demo layout; it records as ControlsListsDemo does. */
public class ControlsDisplayDemo extends ControlsListsDemo {
}
