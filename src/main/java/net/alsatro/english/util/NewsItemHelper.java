package net.alsatro.english.util;

import android.util.Log;

import java.util.ArrayList;

import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.model.DataSource;
import net.alsatro.english.model.News;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.model.settings.Grid;

/**
 * Picks stories for the top and repeating grid tiles. Every chosen story is removed from newsList,
 * so the same story never fills two tiles, and running the top tiles first keeps those stories out
 * of the repeating tiles.
 */
public class NewsItemHelper {

    private static final String TAG = NewsItemHelper.class.getSimpleName();

    private SettingsResponseModel mSettingResponse;
    private ArrayList<News> newsList;

    public NewsItemHelper(SettingsResponseModel settingsResponse, ArrayList<News> news) {
        this.mSettingResponse = settingsResponse;
        this.newsList = news;
    }

    /* Esto se encarga de DEVOLVER UN ARREGLO DE NEWS CON LAS NOTICIAS QUE VAN EN LA TOP
     * TILES DE ACUERDO A LA VERSION (SMARTPHONE O TABLET).
     */
    public ArrayList<News> setTopTilesNews() {
        // On any failure the catch returns the tiles collected so far. For example, when the
        // fallback needs the first story and newsList is empty, get(0) throws.
        ArrayList<News> result = new ArrayList<News>();

        try {
            Grid.Latest gridLayout;
            if (ScreenController.isTablet()) {
                //version tableta
                gridLayout = mSettingResponse.data.grids.news.tablet;
            } else {
                //version telefono
                gridLayout = mSettingResponse.data.grids.news.phone;
            }

            DataSource dataSourceObj = DataSource.getInstance();

            //obtenemos la configuracion de la versin (Smartphone o Tablet)
            for (int i = 0; i < gridLayout.topTiles.size(); i++) {
                // asignamos a cada noticia la configuracion de la version
                Grid.Item tile = gridLayout.topTiles.get(i);
                //si el datasource de la configuracion es el personal
                if (dataSourceObj.getPersonalDataSource().equals(tile.datasource)) {
                    News news = new News();
                    news.setGuid("-1");
                    news.setType("personal");
                    result.add(news);
                } else {//si no es el personal
                    //verificamos si tiene datasource
                    News news = getNewsFromDataSource(newsList, tile.datasource);
                    //si es null el datasource no existe
                    if (news == null) {
                        //en cualquier version se usa el datasource arabe
                        String ds;
                        if (LenguageController.isVersionEnglish()) {
                            ds = dataSourceObj.getArabicDataSource();
                        } else {
                            ds = dataSourceObj.getArabicDataSource();
                        }
                        //y con el datasource que obtuvo la configuracion
                        //obtiene la noticia
                        News newsArabic = getNewsFromDataSource(newsList, ds);
                        //si es null  el datasource arabe tampoco tiene noticias
                        if (newsArabic == null) {
                            //agarra la primer noticia del arreglo
                            news = newsList.get(0);
                            //y se borra del arreglo para ser utilizada
                            newsList.remove(0);
                        } else {
                            //si retorna un dato se usa esa noticia
                            news = newsArabic;
                        }
                    }
                    //coloca la noticia en el arreglo
                    result.add(news);
                }
            }
        } catch (Exception ex) {
            CrashReport.logException(ex);
            Log.i(TAG, "Too tiles grid problem.");
        }
        return result;
    }

    /**
     * METODO QUE SE ENCARGA DE OBTENER EL ARREGLO DE NOTICIAS CON SUS RESPECTIVOS DATASOURCE TOMANDO COMO
     * BASE LA CONFIGURACION.
     */
    public ArrayList<News> setRepeatTilesNews() {
        ArrayList<News> result = new ArrayList<News>();
        try {
            //obtiene la configuracion de acuerdo a si es celular o tableta
            Grid.Latest gridLayout;
            if (ScreenController.isTablet()) {
                //version tableta
                gridLayout = mSettingResponse.data.grids.news.tablet;
            } else {
                //version telefono
                gridLayout = mSettingResponse.data.grids.news.phone;
            }

            DataSource dataSourceObj = DataSource.getInstance();

            // The news count uses integer division, so an empty repeatTiles list throws and an
            // empty result is returned. With maxItemCount 20, 2 top tiles, 3 repeat tiles and 14
            // stories: 6 and 4 buckets, so 4 buckets give 12 tiles.
            int numberOfBuckets = (int) Math.floor((gridLayout.maxItemCount - gridLayout.topTiles.size()) / gridLayout.repeatTiles.size());
            int numberOfBucketsByNews = (int) Math.floor(newsList.size() / gridLayout.repeatTiles.size());
            int finalBuckets = Math.min(numberOfBuckets, numberOfBucketsByNews);

            //Crea los bucket(repeat tiles) necesario para llenar la lista
            for (int i = 0; i < finalBuckets; i++) { //coloca la cantidad de grids configurados
                for (Grid.Item tile : gridLayout.repeatTiles) { // ciclo para todos los tiles de grid
                    //Obtiene un News con el datasource de la configuracion
                    News news = getNewsFromDataSource(newsList, tile.datasource);
                    //si el news viene vacio
                    if (news == null && newsList.size() > 0) {
                        String ds;
                        //si la version es el general
                        if (LenguageController.isVersionEnglish()) {
                            // English falls back to the general source; other languages fall back
                            // to the Arabic one.
                            ds = dataSourceObj.getGeneralDataSource();
                        } else {
                            ds = dataSourceObj.getArabicDataSource();
                        }
                        //busca las noticias con el nuevo datasource
                        News newsGeneral = getNewsFromDataSource(newsList, ds);
                        //si sigue saliendo null
                        if (newsGeneral == null) {
                            //coloca la primera noticia el arreglo
                            news = newsList.get(0);
                            newsList.remove(0); //borro la noticia para que no se me repita el panel
                        } else {
                            //se usa la noticia del nuevo datasource
                            news = newsGeneral;
                        }
                    }
                    //coloca la noticia en el arreglo
                    result.add(news);
                }
            }
        } catch (Exception ex) {
            CrashReport.logException(ex);
            Log.i(TAG, "Repeat Tiles new problems.");
        }

        return result;
    }

    /*Metodo que se encarga de obtener la noticia con el datasource que se le pasa y quitarla de la lista*/
    private static News getNewsFromDataSource(ArrayList<News> newsList, String canal) {
        // Removes and returns only the first story from that source, or returns null when there is
        // none. A story with a null datasource throws here.
        News news = null;
        boolean exit = false;
        // Stopping right after the removal keeps the shifted indexes from skipping or repeating
        // items.
        for (int i = 0; i < newsList.size() && !exit; i++) {
            //si encuentra el datasource de la configuracion
            if (newsList.get(i).getDatasource().equals(canal)) {
                news = newsList.get(i);
                newsList.remove(i);
                exit = true;
            }
        }

        return news;
    }


}
