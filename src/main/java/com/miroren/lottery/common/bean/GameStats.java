/*
 * Serializable holder for one set of game statistics: paging values (index, size, maximum page,
 * total count), an error code and a status code, descriptive text (title, link, summary), a
 * last-update time and four score figures. It has no logic of its own; every getter returns the
 * stored field and every setter overwrites it unchecked, so a pageIndex beyond maxPage or a
 * minScore above maxScore is kept as given. Because it is Serializable, the whole object,
 * including the Strings and boxed scores, can go through standard Java object streams.
 */
package com.miroren.lottery.common.bean;

import java.io.Serializable;

public class GameStats implements Serializable {

    private static final long SERIAL_VERSION_UID = -104778609236698310L;

    private int pageIndex;
    private int pageSize; //统计每页大小
    private int maxPage;//最大页数
    private int errorCode;//错误代码
    private int statusCode;
    private int totalCount;
    private String title;
    private String url;
    private String summary;
    /**
     * Stored as a plain long, so it reads 0 until setLastUpdateTime is called.
     */
    private long lastUpdateTime;

    /**
     * The four scores are boxed Integers preset to 0, so their getters return 0 rather than null
     * on a fresh object; they become null only if a caller passes null to a setter, and unboxing
     * that value would then throw.
     */
    private Integer minScore = 0;
    private Integer maxScore = 0;
    private Integer avgScore = 0;
    private Integer bestScore = 0;

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public Integer getMaxScore() {
        return maxScore;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public Integer getMinScore() {
        return minScore;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Integer getAvgScore() {
        return avgScore;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Integer getBestScore() {
        return bestScore;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 页面链接
     */
    public String getUrl() {
        return url;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * 最后更新时间
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * 标题
     */
    public String getTitle() {
        return title;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setMaxScore(Integer maxScore) {
        this.maxScore = maxScore;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public void setMinScore(Integer minScore) {
        this.minScore = minScore;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setAvgScore(Integer avgScore) {
        this.avgScore = avgScore;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setBestScore(Integer bestScore) {
        this.bestScore = bestScore;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
