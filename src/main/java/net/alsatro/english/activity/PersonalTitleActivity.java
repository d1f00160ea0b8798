package net.alsatro.english.activity;

import android.os.Bundle;

import net.alsatro.english.R;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.ui.fragment.personaltitle.PersonalTitleFragment;

/**
 * The signed-in user's topics page: shows PersonalTitleFragment in the shared base layout. The
 * fragment brings its own close and settings buttons.
 */
public class PersonalTitleActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        final ToolbarController toolbarController = (ToolbarController) getSupportFragmentManager().findFragmentById(R.id.article_toolbar);
        setToolbarController(toolbarController);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, new PersonalTitleFragment()).commit();
    }
}
