/*
 * Holds weighted test groups of ad ids for one part name and picks one group per call. Groups are
 * added with addTestGroupInfo, but getIdlist only looks at the first testGroupCount of them, a
 * count set separately that must not exceed the groups added. It sums their rates and draws a
 * random number to choose a group. IdsInfo and TestGroupInfo are plain data holders.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad.levelpart;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LevelAdIdsBuild {
    private final List<TestGroupInfo> testGroupInfos = new ArrayList<TestGroupInfo>();
    private final String partAdName;
    /**
     * Defaults to 0, which makes getIdlist return null.
     */
    private int testGroupCount;

    public LevelAdIdsBuild(String partAdName) {
        this.partAdName = partAdName;
    }

    /**
     * Delegates to LevelTestGroupUtils, which returns a build with no groups and a count of 0.
     */
    public static LevelAdIdsBuild creatLevelAdisBuild(Context context, String partAdname) {
        return LevelTestGroupUtils.getIntPartAdLevelBuild(context, partAdname);
    }

    public void addTestGroupInfo(TestGroupInfo testGroupinfo) {
        testGroupInfos.add(testGroupinfo);
    }

    // Picks a test group at random, weighted by group rate, and returns its ids.
    public List<IdsInfo> getIdlist() {
        int groupCount = getTestGroupCount();

        int sumLevel = 0;
        List<Integer> levelList = new ArrayList<Integer>();
        // levelList holds running totals: rates 2, 3 and 5 give 2, 5 and 10.
        for (int i = 0; i < groupCount; i++) {
            TestGroupInfo testGroupInfo = testGroupInfos.get(i);
            sumLevel += testGroupInfo.getGroupRate();
            levelList.add(sumLevel);
        }

        // A zero or negative total returns null; this also keeps nextInt from throwing on a bound
        // that is not positive.
        if (sumLevel <= 0) {
            return null;
        }

        Random mRandom = new Random();
        // The draw is 0 to sumLevel - 1; with totals 2, 5, 10, draws 0-1 pick group 0, 2-4 group 1
        // and 5-9 group 2.
        int indexFactor = mRandom.nextInt(sumLevel);
        for (int i = 0; i < levelList.size(); i++) {
            int level = levelList.get(i);
            // The first total above the draw wins, so a group with rate 0 is never picked.
            if (indexFactor < level) {
                // The group's own list is returned, so changes to it change the stored group.
                return testGroupInfos.get(i).getIdsInfos();
            }
        }
        return null;
    }

    public String getPartAdName() {
        return partAdName;
    }

    public int getTestGroupCount() {
        return testGroupCount;
    }

    public void setTestGroupCount(int testGroupCount) {
        this.testGroupCount = testGroupCount;
    }

    /**
     * One ad id with its level, test group number and bottom-fill flag; the queue reads only the
     * id.
     */
    public static class IdsInfo {
        private String id;
        private int level;
        private int testGroup;
        private boolean isBottomfill;

        public IdsInfo(String id, int level, int testGroup) {
            this.id = id;
            this.level = level;
            this.testGroup = testGroup;
        }

        public IdsInfo(String id, int level, int testGroup, boolean isBottomfill) {
            this.id = id;
            this.level = level;
            this.testGroup = testGroup;
            this.isBottomfill = isBottomfill;
        }

        public IdsInfo() {
        }

        public String getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getTestGroup() {
            return testGroup;
        }

        public boolean isBottomfill() {
            return isBottomfill;
        }

        public void setBottomfill(boolean bottomfill) {
            isBottomfill = bottomfill;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setTestGroup(int testGroup) {
            this.testGroup = testGroup;
        }
    }

    /**
     * One weighted group of ids; getIdlist reads only groupRate and the id list.
     */
    public static class TestGroupInfo {
        private final List<IdsInfo> idsInfos = new ArrayList<IdsInfo>();
        private int groupIndex;
        private int groupRate;
        private int levelCount;
        private boolean isBottomfill;

        public void addidsinfo(IdsInfo idsInfo) {
            idsInfos.add(idsInfo);
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public int getGroupRate() {
            return groupRate;
        }

        public List<IdsInfo> getIdsInfos() {
            return idsInfos;
        }

        public int getLevelCount() {
            return levelCount;
        }

        public boolean isBottomfill() {
            return isBottomfill;
        }

        public void setBottomfill(boolean bottomfill) {
            isBottomfill = bottomfill;
        }

        public void setGroupIndex(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        public void setGroupRate(int groupRate) {
            this.groupRate = groupRate;
        }

        public void setLevelCount(int levelCount) {
            this.levelCount = levelCount;
        }
    }

}
