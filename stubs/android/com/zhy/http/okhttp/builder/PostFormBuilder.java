// Stand-in for okhttputils (com.zhy.http.okhttp): builds a form-encoded POST, or a multipart one when a file is added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {
    private final Request.Builder request = new Request.Builder();
    private final FormBody.Builder form = new FormBody.Builder();
    private MultipartBody.Builder multipart;

    public PostFormBuilder url(String url) {
        request.url(url);
        return this;
    }

    public PostFormBuilder addHeader(String name, String value) {
        request.addHeader(name, value);
        return this;
    }

    public PostFormBuilder addParams(String name, String value) {
        form.add(name, value);
        if (multipart != null) {
            multipart.addFormDataPart(name, value);
        }
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        if (multipart == null) {
            multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            FormBody fields = form.build();
            for (int i = 0; i < fields.size(); i++) {
                multipart.addFormDataPart(fields.name(i), fields.value(i));
            }
        }
        // Every file goes as application/octet-stream here; the library guesses the type from the
        // file name, falling back to that.
        multipart.addFormDataPart(name, filename,
                RequestBody.create(file, MediaType.parse("application/octet-stream")));
        return this;
    }

    public RequestCall build() {
        RequestBody body = multipart != null ? multipart.build() : form.build();
        return new RequestCall(request.post(body).build());
    }
}
