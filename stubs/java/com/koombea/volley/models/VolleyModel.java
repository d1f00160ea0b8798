// Stand-in for the koombea Volley helper's VolleyModel: the plain base class the app's Gson
// response models extend. It adds nothing.
package com.koombea.volley.models;

public class VolleyModel {
}
