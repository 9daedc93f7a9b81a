/*
 * Response body of getUrl: a status string and a list of Url entries, which starts empty rather
 * than null.
 */
package com.dalsavo.sman1pangkalankerinci.callbacks;

import com.dalsavo.sman1pangkalankerinci.models.Url;

import java.util.ArrayList;
import java.util.List;

public class CallbackUrl {
    public List<Url> posts = new ArrayList<>();
    public String status;
}
