// Part of the stand-in API server (stands in for the app's book and rewards service, which cannot be
// had): what the server remembers while it runs - sign-in, points and their history, task states,
// no-ad time, lottery chips, reading time, reading records, liked categories, logins, feedback,
// the ad control answers and ad reports.
package com.daltedex.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class StubState {
    /** One reading record: where the user left a book. */
    static final class ReadRecord {
        long bookId;
        long chapterId;
        String chapterName;
        int byteLength;
        long lastReadMillis;
    }

    /** One points change. */
    static final class PointsChange {
        String title;
        long change;
        long millis;
    }

    final String encryptUserId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    long points;
    long noAdsUntil;
    String lastSignInDay;
    int comboSignInDays;
    final List<PointsChange> history = new ArrayList<>();

    /** Task id -> status (0 to do, 1 done and claimable, 2 claimed); daily tasks keyed per day. */
    final Map<String, Integer> taskStatus = new HashMap<>();
    final Map<String, Integer> taskUsed = new HashMap<>();

    String readingDay;
    long todayReadingSeconds;

    final LinkedHashMap<Long, ReadRecord> records = new LinkedHashMap<>();
    final Set<Integer> likedCategories = new HashSet<>();

    final Set<String> loginTokens = new HashSet<>();
    final Set<String> deviceTokens = new HashSet<>();
    String nickName;

    int chips;
    String chipExchangeDay;
    boolean lotteryPlayed;
    boolean prizeExchanged;
    final List<String> lotteryWins = new ArrayList<>();
    final List<Map<String, String>> prizeClaims = new ArrayList<>();

    final List<String> feedback = new ArrayList<>();
    final List<String> uploadedBooks = new ArrayList<>();
    final Map<String, String> shortUrls = new HashMap<>();
    int changeRound;
    int retentionMarks;

    /** Ad unit (tu) -> the control key (ck) of its last control answer, the next one's pck. */
    final Map<Integer, String> adControlKeys = new HashMap<>();
    int adControlAnswers;
    /** Ad reports per kind and unit ("ed:26", "click:26") -> count. */
    final Map<String, Integer> adReports = new HashMap<>();
    int adTemplatesServed;
    int lockscreenFeedLoads;

    StubState(long initialPoints) {
        this.points = initialPoints;
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
    }

    static String today() {
        return day(System.currentTimeMillis());
    }

    static String yesterday() {
        return day(System.currentTimeMillis() - 24L * 3600 * 1000);
    }

    static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    boolean signedToday() {
        return today().equals(lastSignInDay);
    }

    void addPoints(long change, String title) {
        points += change;
        PointsChange entry = new PointsChange();
        entry.title = title;
        entry.change = change;
        entry.millis = System.currentTimeMillis();
        history.add(entry);
    }

    long todayReadingSeconds() {
        if (!today().equals(readingDay)) {
            readingDay = today();
            todayReadingSeconds = 0;
        }
        return todayReadingSeconds;
    }

    /** Adds no-ad time from now, or from the end of the time already held. */
    void addNoAdHours(long hours) {
        long now = System.currentTimeMillis() / 1000;
        noAdsUntil = Math.max(now, noAdsUntil) + hours * 3600;
    }

    boolean isLoggedIn(String token) {
        return token != null && loginTokens.contains(token);
    }
}
