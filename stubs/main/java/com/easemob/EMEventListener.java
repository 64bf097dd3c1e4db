// Stand-in for the EaseMob chat SDK 2.x (not served): receives the events it was registered for.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
