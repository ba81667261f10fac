// Stand-in for AndEngine's SimpleBaseGameActivity: a BaseGameActivity whose resources and scene are
// made in plain onCreateResources() and onCreateScene() calls.
package org.andengine.ui.activity;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
}
