// Part of the local server that stands in for the app's servers: the areas whose endpoints it serves, each in
// its own file with a register(LocalServer) that names its paths.
package localserver;

final class Areas {
    private Areas() {
    }

    static void register(LocalServer server) {
        DetailArea.register(server);
        StartArea.register(server);
        SettingsArea.register(server);
        OfflineArea.register(server);
        AdsArea.register(server);
        LinksArea.register(server);
        AccountArea.register(server);
        PushArea.register(server);
        ServicesArea.register(server);
        FeedArea.register(server);
        DanmakuArea.register(server);
        ShareArea.register(server);
        FollowArea.register(server);
        SearchArea.register(server);
        MineArea.register(server);
        QuizArea.register(server);
        UploadArea.register(server);
        LittleVideoArea.register(server);
    }
}
