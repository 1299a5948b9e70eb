/*
 * Shows daily articles on two stacked card layouts that swap places with an animation each time
 * the first card is tapped. getNextData asks MyUtils.getDailyArticle for an article and appends it
 * to articleList. On the first success it fetches a second article and only then calls initView,
 * because setDisplay(0) needs two entries. A tap waits 500 ms, animates the cards out and in, and
 * requests one more article. When the out animation ends, currentpos advances and the card it
 * selects is refilled with the article at currentpos modulo the list size.
 */
package com.sytator.randomtools;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sytator.randomtools.model.Article;
import com.sytator.randomtools.utils.MyUtils;
import com.sytator.randomtools.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class DailyArticleActivity extends BaseActivity {

    /**
     * Zero until the first article arrives; it ensures the extra second fetch, and with it the
     * initView call, happens only once.
     */
    private int isFirst = 0;
    private SimpleDraweeView image1,image2;
    private FrameLayout layout01,layout02;
    private TextView tv_content01,tv_content02;

    private List<Article> articleList = new ArrayList<>();

    private List<FrameLayout> layoutList = new ArrayList<>();

    /**
     * Counts completed swaps and starts at 1 because articles 0 and 1 are already shown by
     * setDisplay(0); layout and article indices are both taken modulo their list sizes.
     */
    private int currentpos = 1;
    /**
     * animator1 plays the out animation and animator2 the in animation; their targets are
     * reassigned before every start.
     */
    private Animator animator1,animator2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_article);
        StatusBarUtil.setTranslucentForImageView(this, findViewById(R.id.view_need_offset01));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getNextData();


    }

    private void getNextData(){
        MyUtils.getDailyArticle(this,new MyUtils.articleCallback() {
            @Override
            public void callback(Article article) {
                // Articles with no content are dropped and trigger no further fetch.
                if (article!=null&&article.getContent()!=null){
                    article.getContent();
                    articleList.add(article);
                    if(isFirst==0){
                        isFirst = 1;
                        //获取第二条数据
                        MyUtils.getDailyArticle(DailyArticleActivity.this,new MyUtils.articleCallback() {
                            @Override
                            public void callback(Article article) {
                                if (article!=null&&article.getContent()!=null){
                                    article.getContent();
                                    articleList.add(article);
                                    // initView runs only after two articles are in the list, since
                                    // setDisplay(0) reads indices 0 and 1.
                                    initView();
                                }
                            }
                        });
                    }
                    Log.i("当前position","articleList.size ==="+articleList.size());

                }
            }
        });
    }

    private void initView(){
        Log.i("当前position","initView === time==="+System.currentTimeMillis());
        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        tv_content01 = findViewById(R.id.tv_content01);
        tv_content02 = findViewById(R.id.tv_content02);
        layout01 = findViewById(R.id.layout01);
        layout02 = findViewById(R.id.layout02);
        layoutList.add(layout01);
        layoutList.add(layout02);

        setDisplay(0);
        layout01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout01.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("当前position","layout01.postDelayed currentpos==="+currentpos+",time=="+System.currentTimeMillis());
                        // With currentpos 1, the out animation targets layout index 0 (layout01)
                        // and the in animation targets index 1 (layout02); at currentpos 2 the
                        // roles swap.
                        animator1.setTarget(layoutList.get((currentpos+1)%layoutList.size()));
                        animator2.setTarget(layoutList.get(currentpos%layoutList.size()));
                        animator1.start();
                        animator2.start();
                        // Each swap fetches one more article, so the list grows and later
                        // positions can map to new articles.
                        getNextData();

                    }
                },500);
            }
        });

        // Loaded in the same call that sets the click listener, so they exist before any tap is
        // handled.
        animator1 = AnimatorInflater.loadAnimator(this, R.animator.out_anim);
        animator2 = AnimatorInflater.loadAnimator(this, R.animator.in_anim);
        animator1.addListener (new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Example: after the first swap currentpos becomes 2, and 2 % 2 is 0, so layout01,
                // which has just animated out, is refilled with article 2 % articleList.size().
                currentpos = currentpos+1;
                Log.i("当前position","执行了onAnimationEnd currentpos==="+currentpos+"，articleList.size ==="
                        +articleList.size()+",time=="+System.currentTimeMillis());
                // Index 0 fills image1 and tv_content01 on layout01; index 1 fills image2 and
                // tv_content02 on layout02.
                if((currentpos%layoutList.size())==0){

                    String image1path = articleList.get(currentpos%articleList.size()).getBg();
                    String content = articleList.get(currentpos%articleList.size()).getContent();
                    // Only paths starting with "http" or "www" are loaded; otherwise, or with no
                    // path, the old image stays. Empty content likewise keeps the old text.
                    boolean flag = image1path != null && image1path.startsWith("http");
                    boolean flag02 = image1path != null && image1path.startsWith("www");
                    if(flag|flag02){
                        Log.i("当前position","image1 path ==="+image1path+",time=="+System.currentTimeMillis());
                        // Images are set only while MyUtils.isDestroy reports false for this
                        // activity.
                        if(!MyUtils.isDestroy(DailyArticleActivity.this)){
                            image1.setImageURI(Uri.parse(image1path));
                        }
                    }
                    if(content!=null&&content.length()>0){
                        tv_content01.setText(content);
                    }
                }else if((currentpos%layoutList.size())==1){
                    String image2path = articleList.get(currentpos%articleList.size()).getBg();
                    String content = articleList.get(currentpos%articleList.size()).getContent();
                    boolean flag = image2path != null && image2path.startsWith("http");
                    boolean flag02 = image2path != null && image2path.startsWith("www");
                    if(flag|flag02){
                        Log.i("当前position","image1 path ==="+image2path+",time=="+System.currentTimeMillis());
                        if(!MyUtils.isDestroy(DailyArticleActivity.this)){
                            image2.setImageURI(Uri.parse(image2path));
                        }
                    }
                    if(content!=null&&content.length()>0){
                        tv_content02.setText(content);
                    }
                }
                super.onAnimationEnd (animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

    }

    /**
     * Fills both cards from the articles at position and position + 1, so both indices must exist.
     * Image paths are used only if they are non-empty and start with http or www, and empty
     * content leaves the old text in place.
     */
    private void setDisplay(int position){
        Log.i("当前position","当前position ==="+position+",time=="+System.currentTimeMillis());
        Article bean1 = articleList.get(position);
        Article bean2 = articleList.get(position+1);
        if(bean1.getBg()!=null&&bean1.getBg().length()>0
                &&(bean1.getBg().startsWith("http")|bean1.getBg().startsWith("www"))){
            Log.i("当前position","image1 path ==="+bean1.getBg()+",time=="+System.currentTimeMillis());
            if(!MyUtils.isDestroy(this)){
                image1.setImageURI(Uri.parse(bean1.getBg()));
            }
        }
        if (bean2.getBg()!=null&&bean2.getBg().length()>0
                &&(bean2.getBg().startsWith("http")|bean2.getBg().startsWith("www"))){
            Log.i("当前position","image2 path ==="+bean2.getBg()+",time=="+System.currentTimeMillis());
            if(!MyUtils.isDestroy(this)){
                image2.setImageURI(Uri.parse(bean2.getBg()));
            }
        }

        if(bean1.getContent()!=null&&bean1.getContent().length()>0){
            tv_content01.setText(bean1.getContent());
        }
        if (bean2.getContent()!=null&&bean2.getContent().length()>0){
            tv_content02.setText(bean2.getContent());
        }

    }
}
