/*
 * Processes the question category reply requested by MainActivity. A non-empty body is parsed and
 * cached with its category version in the local database through QuestionTypeDao. When the reply
 * is valid, its flat and nested maps are installed on the application. A null version is stored as
 * 0.1.
 */
package com.ixvofen.carmaster.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.database.QuestionTypeDao;
import com.ixvofen.carmaster.entity.QuestionType;
import com.ixvofen.carmaster.entity.QuestionTypeDBEntity;
import com.ixvofen.carmaster.entity.QuestionTypeJSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;

class QuestionTypeResponseHandler extends AsyncHttpResponseHandler {

    final MainActivity mainActivity;
    /**
     * This is the category version stored with the cached JSON; it may be null, which the fallback
     * below covers.
     */
    final String categoryVersion;

    QuestionTypeResponseHandler(MainActivity mainActivity, String categoryVersion) {
        this.mainActivity = mainActivity;
        this.categoryVersion = categoryVersion;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String response;
        try {
            response = new String(bytes, "UTF-8");
            // An empty body is skipped, leaving the cache and the application's maps as they were.
            if (!TextUtils.isEmpty(response)) {
                // A parse error jumps to the catch before anything is saved.
                QuestionTypeJSON questionTypeJSONEntity = JSON.parseObject(response, QuestionTypeJSON.class);
                //保存到本地数据库
                QuestionTypeDBEntity questionTypeDBEntity = new QuestionTypeDBEntity();
                if (categoryVersion != null) {
                    questionTypeDBEntity.setCategory_version(categoryVersion);
                } else {
                    questionTypeDBEntity.setCategory_version("0.1");
                }
                questionTypeDBEntity.setCategory_json(response);
                // The raw JSON is saved once it parses, before the result check, so a body whose
                // result is false is still cached.
                QuestionTypeDao.saveQuestionType(questionTypeDBEntity);

                // Only a true result with a nested map replaces the application's flat and nested
                // category maps.
                if (questionTypeJSONEntity.getResult() && questionTypeJSONEntity.getNest() != null) {
                    // The flat map is installed even if it is null, since only the nested map is
                    // checked.
                    Map<Integer, QuestionType> flat = questionTypeJSONEntity.getFlat();
                    Map<Integer, QuestionType> nest = questionTypeJSONEntity.getNest();

                    //设置平级和嵌套型问题类别
                    CarMasterApplication.getInstance().setFlatQuestionTypes(flat);
                    CarMasterApplication.getInstance().setNestQuestionTypes(nest);

                    for (Map.Entry<Integer, QuestionType> entry : nest.entrySet()) {
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure nothing is cached or replaced.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

    }
}
