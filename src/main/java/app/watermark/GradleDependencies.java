/*
 * Holds a fixed array of text lines, each written like a dependency declaration from a Gradle
 * build script. Nothing in this class parses or applies them; they exist only as strings.
 */
package app.watermark;

public final class GradleDependencies {
    public static final String[] dependencies = {
            "    implementation fileTree(dir: 'libs', include: ['*.jar', '*.aar'])",
            "    implementation 'androidx.appcompat:appcompat:1.1.0'",
            "    implementation 'androidx.constraintlayout:constraintlayout:1.1.3'",//约束协议框架
            "    implementation 'androidx.recyclerview:recyclerview:1.1.0'",
            "    implementation 'androidx.viewpager2:viewpager2:1.0.0'",//ViewPager-view-pager2
            "    implementation 'com.android.support:multidex:1.0.3'",
            "    implementation 'com.gitee.dvoyages:Android_RaldatorSdk_cn:2.9.1'",
            "    implementation 'com.gitee.dvoyages:Android_RaldatorAd_cn:v3.0.13'",
            "    implementation 'com.gitee.dvoyages:Android_RaldatorPay_cn:2.0.3'",
            "    implementation 'com.github.likaiyuan559:TouchEffects:0.4.1'",//触摸特效
            "    implementation 'com.ms:Banner-androidx:2.3.17'",//Banner
            "    implementation project(path: ':jptabbar')",
            "    implementation 'com.github.bumptech.glide:glide:4.11.0'",//glide(加载图片)
            "    implementation 'org.greenrobot:eventbus:3.2.0'",//eventbus
            "    implementation 'com.github.goweii.AnyLayer:anylayer:2.5.0'",//弹窗
            "    implementation 'com.tencent.bugly:crashreport:3.2.1'",//bugly

            "    implementation 'com.theartofdev.edmodo:android-image-cropper:2.8.+'",
            "    implementation 'com.google.android.material:material:1.1.0'",
            "    implementation 'com.makeramen:roundedimageview:2.3.0'",
            "    implementation 'com.github.yalantis:ucrop:2.2.5'",

            "    implementation 'com.xw.repo:bubbleseekbar:3.20'",// 进度条
            "    implementation 'org.jsoup:jsoup:1.11.3'",
            "    implementation 'com.google.android:flexbox:1.1.0'",
            "    implementation 'com.plattysoft.leonids:LeonidsLib:1.3.2'",
            "    implementation 'com.ifadai:particlesmasher:1.0.1'",
            "    implementation 'com.raldator.security:security:1.0.0'",
            "    implementation 'com.raldator.watermark_removal:ui_style_1:1.0.0@aar'",

            "    implementation 'com.github.smarxpan:NotchScreenTool:0.0.1'",

            "        if (line.contains('implementation')) {"
    };
}
