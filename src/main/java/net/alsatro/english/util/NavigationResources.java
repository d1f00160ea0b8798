package net.alsatro.english.util;

import net.alsatro.english.R;

/**
 * Selecciona los iconos que se ilustraran en el menu de acuerdo a la secccion seleccionada.
 * Los iconos activos y desactivos son dferentes asi cmomo su color.
 */
public class NavigationResources {

    /**
     * Metodo que selecciona el icono del menu, cuando la seccion  esta activa
     *
     * @param key la seccion
     * @return el icono a utilizar
     */
    public static int getResourceEnable(Constants.KEY_FRAGMENT key) {
        // "more" shares the home icon. Any other key returns 0, which is never a valid drawable
        // id.
        int resource = 0;
        switch (key) {
            case home:
            case more:
                resource = R.drawable.ic_home_selected;
                break;
            case watch:
                resource = R.drawable.ic_watch_selected;
                break;
            case browse:
                resource = R.drawable.ic_browse_selected;
                break;
            case about_us:
                resource = R.drawable.ic_about_selected;
                break;
            case settings:
                resource = R.drawable.ic_preference_selected;
                break;
        }

        return resource;
    }


    /**
     * Metodo que selecciona el icono del menu, cuando la seccion esta inactiva
     *
     * @param key la seccion
     * @return el icono a utilizar
     */
    public static int getResourceDisable(Constants.KEY_FRAGMENT key) {
        // Must cover the same keys as getResourceEnable so every section has both icon states.
        int resource = 0;
        switch (key) {
            case home:
            case more:
                resource = R.drawable.ic_home;
                break;
            case watch:
                resource = R.drawable.ic_watch;
                break;
            case browse:
                resource = R.drawable.ic_browse;
                break;
            case about_us:
                resource = R.drawable.ic_about;
                break;
            case settings:
                resource = R.drawable.ic_preference;
                break;
        }

        return resource;
    }


}
