/*
 * Fills a doctor detail screen from intent extras only. Image paths are prefixed with
 * HttpUtils.BASE_URL and loaded with Glide, with the app logo as the error image. Missing name and
 * rating values get defaults.
 */
package com.pelralia.yiyao.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 名医馆 医生信息详情界面
 */
public class DoctorDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_details);

        initView();

    }

    private void initView() {
        ImageView ivCover = findViewById(R.id.iv_cover);
        ImageView coverImg = findViewById(R.id.cover_img);
        TextView nickName = findViewById(R.id.sign_list_nick_name);
        TextView createTime = findViewById(R.id.create_time);
        AppCompatRatingBar roomInfoStar = findViewById(R.id.room_info_star);
        TextView doctorAddress = findViewById(R.id.doctor_address);
        TextView doctorDetails = findViewById(R.id.doctor_details);
        TextView bioTextContent = findViewById(R.id.bio_text_content);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Intent intent = getIntent();
        String cCover = intent.getStringExtra("ivCover");
        String cCoverImg = intent.getStringExtra("coverImg");
        String cNickName = intent.getStringExtra("nickName");
        // When the "createTime" extra is absent this gives 0.
        Long cCreateTime = intent.getLongExtra("createTime",0);
        String cRoomInfoStar = intent.getStringExtra("roomInfoStar");
        String cDoctorAddress = intent.getStringExtra("doctorAddress");
        String cDoctorDetails = intent.getStringExtra("doctorDetails");
        String cBioTextContent = intent.getStringExtra("bioTextContent");

        if (!StringUtils.isEmpty(cCover)) {
            Glide.with(DoctorDetailsActivity.this)
                    .load(HttpUtils.BASE_URL + cCover)
                    .error(R.drawable.jiankangpinpin_log)
                    .into(ivCover);
        }else {
            // With no cover path the logo is shown directly. The second image below, by contrast,
            // is left unset when its path is empty.
            Glide.with(DoctorDetailsActivity.this)
                    .load(R.drawable.jiankangpinpin_log)
                    .into(ivCover);
        }

        if (!StringUtils.isEmpty(cCoverImg)) {
            Glide.with(DoctorDetailsActivity.this)
                    .load(HttpUtils.BASE_URL + cCoverImg)
                    .error(R.drawable.jiankangpinpin_log)
                    .into(coverImg);
        }
        nickName.setText(StringUtils.isEmpty(cNickName) ? "暂无" : cNickName);
        // createTime is in seconds and is multiplied by 1000 for Date's milliseconds. For example
        // 1000 gives 1,000,000 ms, which formats as 00:16:40 past the epoch in UTC. The default
        // time zone of SimpleDateFormat applies.
        createTime.setText(sdf.format(new Date(cCreateTime * 1000)));
        // An empty or missing rating string becomes "5.0" before it is parsed to a float.
        roomInfoStar.setRating(Float.valueOf(StringUtils.isEmpty(cRoomInfoStar) ? "5.0" : cRoomInfoStar));
        // The address, details and bio are set as given, with no default text when they are
        // missing.
        doctorAddress.setText(cDoctorAddress);
        doctorDetails.setText(cDoctorDetails);
        bioTextContent.setText(cBioTextContent);

    }
}
